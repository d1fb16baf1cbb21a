package com.jalvarix.zeroandroid.data.sync

import androidx.compose.ui.graphics.GraphicsLayerScope

/** The app's merged layer lambda (R8 filed it here); kind 18 dims the replay icon while its waveform loads. */
class SkipReplayTintHandler(private val loadingWaveform: Boolean, private val kind: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        if (kind == 18) layer.alpha = if (loadingWaveform) 0.4f else 1f
    }
}
