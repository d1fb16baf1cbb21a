/*
 * Runs a live EOF rollover stamped with the elapsed-realtime clock. Any failure other than
 * cancellation is logged, not rethrown.
 */
package com.jalvarix.zeroandroid.playback

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.CancellationException

suspend fun HdPlaybackController.liveEofRolloverCoroutine(event: LiveEofEvent) {
        try {
            liveEofRollover(event, nowMs = SystemClock.elapsedRealtime())
        } catch (error: CancellationException) {
            // Rethrown so the catch-all below cannot swallow coroutine cancellation.
            throw error
        } catch (error: Throwable) {
            Log.e(
                "PlaybackControllerRepo",
                "Clean live EOF rollover failed unexpectedly request=${event.requestId} backend=${event.backend} (${error.errorSummary})",
                error,
            )
        }
}
