/*
 * Marks an ended catch-up playback; backend defaults to MEDIA3, and playedMs may be null.
 */
package com.jalvarix.zeroandroid.playback

data class CatchupPlaybackEndEvent(
    val backend: PlaybackBackend = PlaybackBackend.MEDIA3,
    val requestId: String,
    val playbackGeneration: Long,
    val physicalPlayerEpoch: Long,
    val playedMs: Long?,
)
