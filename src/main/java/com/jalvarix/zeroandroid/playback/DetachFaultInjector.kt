/*
 * Waits 2.1 seconds, then raises a synthetic detach-surface timeout for one playback attempt
 * through sessionOwner.dispatchCommand. It does so only when the ZeroDetachFault tag is loggable
 * at DEBUG and shouldInjectFault approves the attempt. Otherwise, the attempt's player epoch is
 * removed from pendingDetachIds.
 */
package com.jalvarix.zeroandroid.playback

import android.util.Log
import androidx.media3.exoplayer.ExoTimeoutException
import kotlinx.coroutines.delay

internal suspend fun ZeroPlaybackService.injectDetachFault(attemptContext: PlaybackToken) {
    delay(2100L)
    if (
        !Log.isLoggable("ZeroDetachFault", Log.DEBUG) ||
        !shouldInjectFault(attemptContext)
    ) {
        pendingDetachIds.remove(attemptContext.playerEpoch)
        return
    }

    android.util.Log.w(
        "ZeroDetachFault",
        "event=fault-injected failure=VIDEO_OUTPUT " +
            "request=${attemptContext.requestId} attempt=${attemptContext.generation} " +
            "playerEpoch=${attemptContext.playerEpoch} " +
            "timeoutOperation=3",
    )
    if (
        !sessionOwner.dispatchCommand(
            attemptContext,
            androidx.media3.common.PlaybackException(
                "Synthetic detach-surface timeout for device qualification.",
                ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_DETACH_SURFACE),
                1003,
            ),
        )
    ) {
        // The epoch is also removed when the dispatch reports false.
        pendingDetachIds.remove(attemptContext.playerEpoch)
    }
}
