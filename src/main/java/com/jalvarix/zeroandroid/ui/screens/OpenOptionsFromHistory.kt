/*
 * A no-argument callback that opens the player options with HISTORY as the origin.
 */
package com.jalvarix.zeroandroid.ui.screens

class OpenOptionsFromHistory(
    private val playbackBinding: PlayerInteractionState,
    private val remoteState: PlayerPresentationState,
) : () -> Unit {
    override fun invoke() {
        openOptions(remoteState, playbackBinding, PlayerOptionsOrigin.HISTORY)
    }
}
