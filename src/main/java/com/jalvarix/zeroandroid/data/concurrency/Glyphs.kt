package com.jalvarix.zeroandroid.data.concurrency

import androidx.compose.ui.graphics.vector.ImageVector
import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder channel glyph: an antenna over a box, as one solid shape. */
object Glyphs {
    private val channel by lazy { solidIcon("channel", 7f to 3f, 12f to 8f, 17f to 3f, 18f to 4f, 14f to 8f, 22f to 8f, 22f to 21f, 2f to 21f, 2f to 8f, 10f to 8f, 6f to 4f) }

    @JvmStatic
    fun channelIcon(): ImageVector = channel
}
