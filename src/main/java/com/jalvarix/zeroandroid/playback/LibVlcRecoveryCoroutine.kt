/*
 * Wraps one recovery attempt as a suspend call that passes its failure and playback on to the
 * controller's recoverFromFailure.
 */
package com.jalvarix.zeroandroid.playback

class LibVlcRecoveryCoroutine(
    private val owner: LibVlcRecoveryController,
    private val failure: LibVlcFailure,
    private val playback: LibVlcPlayback,
) {
    suspend operator fun invoke() {
        owner.recoverFromFailure(failure, playback)
    }
}
