/*
 * Identifies one Media3 attempt by request, playback generation, recovery generation and attempt
 * id.
 */
package com.jalvarix.zeroandroid.playback

data class Media3AttemptToken(
    val requestId: String,
    val playbackGeneration: Long,
    val recoveryGeneration: Long,
    val attemptId: Long
)
