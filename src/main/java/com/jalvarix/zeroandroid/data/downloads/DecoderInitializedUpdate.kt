package com.jalvarix.zeroandroid.data.downloads

import com.jalvarix.zeroandroid.playback.PlaybackDiagnostics
import com.jalvarix.zeroandroid.playback.PlaybackToken

/** Tells [diagnostics] that [token]'s player initialized its video decoder [name] in [durationMs]. */
class DecoderInitializedUpdate(
    private val diagnostics: PlaybackDiagnostics,
    private val token: PlaybackToken,
    private val name: String,
    private val durationMs: Long,
) : () -> Unit {
    override fun invoke() = diagnostics.onDiagnostic(token, "decoder", durationMs, name)
}
