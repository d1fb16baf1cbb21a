// Bridge for Java callers: hands on to Brush's horizontalGradient and verticalGradient, whose
// TileMode parameter mangles their JVM names; the colours come as boxed Colors, and bit 3 of mask
// leaves the tile mode at its default (clamp), the only way the callers use them.
@file:JvmName("g_2")

package l8

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun l(colors: List<*>, startX: Float, endX: Float, mask: Int): Brush = Brush.horizontalGradient(colors as List<Color>, startX, endX)

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun u(colors: List<*>, startY: Float, endY: Float, mask: Int): Brush = Brush.verticalGradient(colors as List<Color>, startY, endY)

/** verticalGradient(colorStops, startY, endY); bits 1 and 2 of mask leave startY and endY at their defaults. */
@Suppress("UNCHECKED_CAST")
fun v(stops: Array<Pair<*, *>>, startY: Float, endY: Float, mask: Int): Brush = Brush.verticalGradient(
    *(stops as Array<Pair<Float, Color>>),
    startY = if (mask and 2 != 0) 0f else startY,
    endY = if (mask and 4 != 0) Float.POSITIVE_INFINITY else endY,
)
