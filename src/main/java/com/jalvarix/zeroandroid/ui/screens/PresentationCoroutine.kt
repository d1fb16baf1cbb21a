/*
 * When the remote state is muted, toggles mute and, if no error message is set, clears the current
 * channel.
 */
package com.jalvarix.zeroandroid.ui.screens

suspend fun presentationCoroutine(presentation: RemoteState, actions: RemoteActions) {
    if (presentation.isMuted()) {
        actions.toggleMute()
        if (presentation.getErrorMessage() == null) {
            presentation.setCurrentChannel(null)
        }
    }
}
