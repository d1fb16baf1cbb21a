/*
 * After 305 seconds, asks the service to stop, passing a reason and true, unless the coroutine is
 * cancelled first.
 */
package com.jalvarix.zeroandroid.playback

import kotlinx.coroutines.delay

internal class OffScreenTimeout(
    private val service: ZeroPlaybackService
) {
    suspend fun run() {
        delay(305_000L)
        service.stopAfterDisconnect(
            "off screen too long to keep its place",
            true
        )
    }
}
