package com.jalvarix.zeroandroid.data.sources

import com.jalvarix.zeroandroid.playback.PlaybackToken

/** The media3 heartbeat: each watchdog tick records the video statistics of the request playing. */
object StatsReporter {
    fun report(token: PlaybackToken, playing: Boolean, buffering: Boolean, droppedFrames: Long?, bufferedAheadMs: Long?) =
        PlaybackStatsLog.recordVideoStats(token.requestId, playing, buffering, droppedFrames ?: 0L, bufferedAheadMs)
}
