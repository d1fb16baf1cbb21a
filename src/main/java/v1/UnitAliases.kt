// Compose's Density under the shrunk name ScreenLambda uses, with the two unit members it calls.
package v1

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

typealias c_2 = Density

/** Density.toDp(Int), as the raw dp value. */
fun Density.T(px: Int): Float = px.toDp().value

/** The size packed the way the value class holds it: width in the high 32 bits, height in the low. */
val IntSize.a: Long get() = (width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL)
