/*
 * Handles a stop notice from the playback service while holding the controller's state mutex. It
 * reads the active LibVlc route under the separate routeLock, then checks whether the stopped
 * Media3 attempt or the stopped LibVlc attempt is still the active native one. Active playback is
 * stopped only in that case. The mutex is unlocked in finally, even when a check throws.
 */
package com.jalvarix.zeroandroid.playback

class PlaybackStopContinuation(
    private val controller: PlaybackController,
    private val stoppedMedia3Attempt: PlaybackToken?,
    private val stoppedLibVlcAttempt: LibVlcAttempt?,
) {
    suspend fun run() {
        val dispatcher = controller.stateMutex
        val owner = MutexOwner("onPlaybackServiceStopped")
        dispatcher.lock(owner)
        try {
            val activeLibVlcAttempt = synchronized(controller.routeLock) {
                controller.activeRoute
            }
            // If there is no stopped Media3 attempt, this yields false rather than null.
            val media3Stopped = stoppedMedia3Attempt?.let { attempt ->
                isNativeMedia3Active(
                    attempt,
                    controller.nativeState.value,
                    controller.serviceToken,
                    activeLibVlcAttempt,
                    controller.media3Token
                )
            } == true
            val libVlcStopped = isNativeLibVlcActive(
                stoppedLibVlcAttempt,
                controller.nativeState.value,
                controller.serviceToken,
                activeLibVlcAttempt,
                controller.libVlcToken
            )
            // A stop from an attempt that is no longer active leaves the current playback running.
            if (media3Stopped || libVlcStopped) {
                controller.stopActivePlayback()
            } else {
                if (stoppedMedia3Attempt != null) {
                    val stoppedRequestId = stoppedMedia3Attempt.requestId
                }
            }
        } finally {
            dispatcher.unlock(owner)
        }
    }
}
