// Compose members under the shrunk names that the merged lambdas of this package call (SwitchFunction1):
// each hands on to the real member named beside it.
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.material3.Typography
import androidx.compose.ui.focus.FocusEnterExitScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.unit.dp

/** Typography's titleLarge, titleSmall, labelMedium and labelSmall. */
val Typography.g get() = titleLarge
val Typography.i get() = titleSmall
val Typography.n get() = labelMedium
val Typography.o get() = labelSmall

/** Setting it true is cancelFocusChange(); the scope does not tell whether it was cancelled. */
var FocusEnterExitScope.b: Boolean
    get() = false
    set(cancel) {
        if (cancel) cancelFocusChange()
    }

/** GraphicsLayerScope's scaleX, scaleY and transformOrigin (packed as TransformOrigin packs it). */
fun GraphicsLayerScope.m(scale: Float) { scaleX = scale }
fun GraphicsLayerScope.n(scale: Float) { scaleY = scale }
fun GraphicsLayerScope.r(origin: Long) {
    transformOrigin = TransformOrigin(Float.fromBits((origin shr 32).toInt()), Float.fromBits(origin.toInt()))
}

/** DrawScope's size (packed) and a dp count in pixels. */
fun DrawScope.f(): Long = size.packedValue
fun DrawScope.d0(dp: Int): Float = dp.dp.toPx()

/** drawRect(color, topLeft, size, alpha, style); bits 3 and 4 of mask leave alpha and style at their defaults. */
fun DrawScope.Companion.m0(scope: DrawScope, color: Color, topLeft: Long, size: Long, alpha: Float, style: DrawStyle?, mask: Int) {
    scope.drawRect(color, Offset(Float.fromBits((topLeft shr 32).toInt()), Float.fromBits(topLeft.toInt())),
        Size(Float.fromBits((size shr 32).toInt()), Float.fromBits(size.toInt())),
        if (mask and 8 != 0) 1f else alpha, if (mask and 16 != 0 || style == null) Fill else style)
}

// ScreenCallbacks' names.

/** FocusProperties' left, down and onEnter. */
fun androidx.compose.ui.focus.FocusProperties.i(requester: androidx.compose.ui.focus.FocusRequester) { left = requester }
fun androidx.compose.ui.focus.FocusProperties.g(requester: androidx.compose.ui.focus.FocusRequester) { down = requester }
fun androidx.compose.ui.focus.FocusProperties.f(enter: FocusEnterExitScope.() -> Unit) { onEnter = enter }

/** Key's keyCode, Key.equals over key codes, and the direction keys up, down, left and right. */
val androidx.compose.ui.input.key.Key.a: Long get() = keyCode
fun androidx.compose.ui.input.key.Key.Companion.a(keyCode: Long, other: androidx.compose.ui.input.key.Key): Boolean = keyCode == other.keyCode
val androidx.compose.ui.input.key.Key.Companion.e get() = DirectionUp
val androidx.compose.ui.input.key.Key.Companion.f get() = DirectionDown
val androidx.compose.ui.input.key.Key.Companion.g get() = DirectionLeft
val androidx.compose.ui.input.key.Key.Companion.h get() = DirectionRight

/** Pair's second. */
fun <A, B> Pair<A, B>.d(): B = second
