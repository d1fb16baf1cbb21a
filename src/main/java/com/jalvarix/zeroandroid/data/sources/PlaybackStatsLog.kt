package com.jalvarix.zeroandroid.data.sources

import java.util.concurrent.ConcurrentHashMap

/** Video statistics per request: the last sample of each, for diagnostics. */
object PlaybackStatsLog {
    data class VideoStats(val playing: Boolean, val buffering: Boolean, val lostPictures: Long, val bufferedAheadMs: Long?)

    val latest = ConcurrentHashMap<String, VideoStats>()

    fun recordVideoStats(requestId: String, playing: Boolean, buffering: Boolean, lostPictures: Long, bufferedAheadMs: Long?) {
        latest[requestId] = VideoStats(playing, buffering, lostPictures, bufferedAheadMs)
    }
}
