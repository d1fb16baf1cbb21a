/*
 * Identifies one LibVLC attempt; data-class equality compares all five fields.
 */
package com.jalvarix.zeroandroid.playback

data class LibVlcAttemptCorrelation(
    val requestId: String,
    val playbackGeneration: Long,
    val recoveryGeneration: Long,
    val attemptId: Long,
    val physicalPlayerEpoch: Long,
)
