/*
 * Records where and when a viewer paused a live playback.
 */
package com.jalvarix.zeroandroid.playback

data class LiveViewerPause(
    val requestId: String,
    val playbackGeneration: Long,
    val positionMs: Long,
    val pausedAtElapsedRealtimeMs: Long,
)
