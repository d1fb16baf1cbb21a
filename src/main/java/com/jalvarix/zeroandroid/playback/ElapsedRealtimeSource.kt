/*
 * Exposes SystemClock.elapsedRealtime, milliseconds since boot including deep sleep, as a Long
 * function.
 */
package com.jalvarix.zeroandroid.playback

import android.os.SystemClock

internal class ElapsedRealtimeSource : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
    companion object { val elapsedRealtime = ElapsedRealtimeSource() }
}
