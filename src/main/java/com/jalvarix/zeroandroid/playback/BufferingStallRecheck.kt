/*
 * Waits 15 seconds, then reports a buffering stall for one LibVLC attempt, but only if the
 * playback state still carries that attempt's correlation, is still buffering, and RecoveryPolicy
 * agrees to recover. Whether or not it reports, the controller's attempt claim and buffering
 * recheck are cleared if they still belong to this attempt.
 */
package com.jalvarix.zeroandroid.playback

import kotlinx.coroutines.delay

internal class BufferingStallRecheck(
    private val controller: PlaybackController,
    private val correlation: LibVlcAttemptCorrelation
) {
    suspend fun run() {
        delay(15_000L)
        val snapshot = controller.dependencies.playbackState.state.value
        val failure = AttemptFailure(
            FailureKind.BUFFERING_STALL,
            correlation.requestId,
            correlation.playbackGeneration,
            correlation.recoveryGeneration,
            correlation.attemptId,
            correlation.physicalPlayerEpoch,
            "buffering-for-15000ms",
            null
        )
        // The player is read under playerLock, the same lock LibVlcStopHandler uses, before the
        // policy check.
        val player = synchronized(controller.playerLock) { controller.player }
        // If a newer attempt replaced this one or the state stopped buffering during the delay, no
        // failure is reported.
        if (RecoveryPolicy.correlationOf(snapshot) == correlation &&
            RecoveryPolicy.isBuffering(snapshot) &&
            RecoveryPolicy.shouldRecover(
                failure,
                controller.currentPlaybackSession.value,
                controller.maintainedSessionOwner,
                player,
                snapshot
            )
        ) {
            // Only this attempt's own claim is cleared before handleFailure, so a newer attempt's
            // claim stays in place.
            if (controller.activeAttempt == correlation) {
                controller.activeAttempt = null
                controller.bufferingRecheck = null
            }
            controller.handleFailure(failure)
        }
        // The attempt may have been claimed again while the failure was handled.
        if (controller.activeAttempt == correlation) {
            controller.activeAttempt = null
            controller.bufferingRecheck = null
        }
    }
}
