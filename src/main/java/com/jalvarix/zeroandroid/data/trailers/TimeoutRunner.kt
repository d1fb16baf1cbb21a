package com.jalvarix.zeroandroid.data.trailers

import com.jalvarix.zeroandroid.playback.DecoderReleaseException

/**
 * Runs a release on the calling thread (a player may only be released on its own thread) and
 * reports one that took longer than [timeoutSeconds] as a decoder that did not let go in time.
 */
class TimeoutRunner(private val timeoutSeconds: Int) {
    fun execute(action: () -> Unit) {
        val start = System.nanoTime()
        action()
        val tookMs = (System.nanoTime() - start) / 1_000_000L
        if (tookMs > timeoutSeconds * 1_000L) throw DecoderReleaseException("release took $tookMs ms", null)
    }
}
