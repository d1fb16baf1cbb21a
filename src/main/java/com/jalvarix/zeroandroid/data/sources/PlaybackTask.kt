package com.jalvarix.zeroandroid.data.sources

import com.jalvarix.zeroandroid.playback.Media3PlaybackEngine
import com.jalvarix.zeroandroid.playback.MemoryMonitor

/** Kind 17 counts a decoder retry of a media3 engine; kind 18 answers whether memory is short. */
class PlaybackTask(private val kind: Int, private val target: Any) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        17 -> ++(target as Media3PlaybackEngine).playbackStatus.retryCount
        18 -> (target as MemoryMonitor).underPressure
        else -> null
    }
}
