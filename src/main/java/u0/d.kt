// Bridge for Java callers: hands DrawScope's size, drawRect and drawPath (whose JVM names are mangled) on to
// the real DrawScope; sizes and offsets are passed as their packed longs. Kotlin callers (LambdaDispatcher)
// cast to DrawScope under its shrunk name d.
@file:JvmName("d")

package u0

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

fun f(scope: DrawScope): Long = scope.size.packedValue

/** drawRect(brush, topLeft, size, alpha, style); bit 1 to 4 of mask leave that argument at its default. */
fun o0(scope: DrawScope, brush: Brush, topLeft: Long, size: Long, alpha: Float, style: DrawStyle?, mask: Int) {
    val offset = if (mask and 2 != 0) Offset.Zero else Offset(topLeft)
    scope.drawRect(
        brush,
        offset,
        if (mask and 4 != 0) Size(scope.size.width - offset.x, scope.size.height - offset.y) else Size(size),
        if (mask and 8 != 0) 1f else alpha,
        if (mask and 16 != 0 || style == null) Fill else style,
    )
}

/** drawPath(path, brush, alpha, style); bits 2 and 3 of mask leave alpha and style at their defaults. */
fun S0(scope: DrawScope, path: Path, brush: Brush, alpha: Float, style: DrawStyle?, mask: Int) {
    scope.drawPath(path, brush, if (mask and 4 != 0) 1f else alpha, if (mask and 8 != 0 || style == null) Fill else style)
}

typealias d = DrawScope
