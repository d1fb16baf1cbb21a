/*
 * Handles a LibVLC stop that came from the media session. Under stopMutex it reads the current
 * player and stops playback only when RecoveryPolicy ties the stop to this attempt, given the
 * session owner and the keepLivePlaybackHealthy setting.
 */
package com.jalvarix.zeroandroid.playback

internal class LibVlcStopHandler(
    private val controller: PlaybackController,
    private val stoppedAttempt: LibVlcAttemptCorrelation
) {
    suspend fun run() {
        // The same owner must be used to lock and unlock the mutex.
        val owner = StopCause("onLibVlcStoppedByMediaSession")
        controller.stopMutex.lock(owner)
        try {
            val player = synchronized(controller.playerLock) { controller.player }
            if (RecoveryPolicy.shouldStopForAttempt(
                    stoppedAttempt,
                    controller.currentPlaybackSession.value,
                    controller.maintainedSessionOwner,
                    player,
                    controller.keepLivePlaybackHealthy
                )
            ) {
                controller.stopPlayback()
            }
        } finally {
            // Unlocking in finally keeps stopMutex from staying held if stopPlayback throws.
            controller.stopMutex.unlock(owner)
        }
    }
}
