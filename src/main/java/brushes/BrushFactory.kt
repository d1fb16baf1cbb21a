// Brush.verticalGradient(colorStops, startY, endY) under the invented name SwitchLambda 22 uses.
package brushes

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object BrushFactory {
    /** Bits 1 and 2 of mask leave startY and endY at their defaults (the top, and the bottom of the area drawn). */
    fun verticalGradient(stops: Array<Pair<Float, Color>>, startY: Float, endY: Float, mask: Int): Brush =
        Brush.verticalGradient(
            *stops,
            startY = if (mask and 2 != 0) 0f else startY,
            endY = if (mask and 4 != 0) Float.POSITIVE_INFINITY else endY,
        )
}
