// Compose's Color under the shrunk name SwitchLambda uses (kinds 14, 22 and 24),
// and drawOutline(outline, brush) with its defaults for the Java facade e0.l (its JVM name is mangled).
@file:JvmName("OutlineBridge")

package androidx.compose.ui.graphics

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

typealias x_2 = Color

/** Boxes a colour's raw value (Color.value as a long) as a Color. */
fun x_2(value: Long): Color = Color(value.toULong())

/** Color.Unspecified: no tint. */
val Color.Companion.g: Color get() = Unspecified

/** drawOutline(outline, brush, alpha, style); bits 2 and 3 of mask leave alpha and style at their defaults. */
fun drawOutlineOf(scope: DrawScope, outline: Outline, brush: Brush, alpha: Float, style: DrawStyle?, mask: Int) {
    scope.drawOutline(outline, brush, if (mask and 4 != 0) 1f else alpha, if (mask and 8 != 0 || style == null) Fill else style)
}
