/*
 * Serializable diagnostic payload: a format version defaulting to 1, plus string entries.
 */
package com.jalvarix.zeroandroid.playback

@kotlinx.serialization.Serializable
internal data class PlaybackDiagnosticPayload(
    val version: Int = 1,
    val entries: List<String> = emptyList()
)
