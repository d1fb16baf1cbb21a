@file:JvmName("TourDrawing")

package animspec

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform

/** A colour of the tour palette, which keeps Compose colours as their raw longs. */
fun tourColor(value: Long): Color = Color(value.toULong())

/** Draws [block] in the scene's own coordinates, its frame fitted and centred in the canvas. */
inline fun DrawScope.inFrame(config: TourState, block: DrawScope.() -> Unit) {
    val frame = config.data
    val scale = minOf(size.width / frame.width, size.height / frame.height)
    withTransform({
        translate((size.width - frame.width * scale) / 2, (size.height - frame.height * scale) / 2)
        scale(scale, scale, Offset.Zero)
    }) { block() }
}
