package com.jalvarix.zeroandroid.data.sync

import androidx.compose.ui.graphics.GraphicsLayerScope
import animspec.TourSpec

/**
 * The app's merged layer lambda (R8 filed it here). Kind 15 is the sync tour's layer of changes on
 * their way: dimmed while the stage waits for a choice, and, when animated, fading in with the
 * [progress] of its run.
 */
class SyncLambdas(
    private val progress: Function0<*>?,
    private val mode: TourSpec,
    private val animated: Boolean,
    private val kind: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        if (kind != 15) return
        val base = if (mode == TourSpec.CHOOSE) 0.35f else 1f
        val along = (progress?.invoke() as? Float ?: 1f).coerceIn(0f, 1f)
        layer.alpha = if (animated) base * (0.4f + 0.6f * along) else base
    }
}
