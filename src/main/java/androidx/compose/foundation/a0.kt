@file:JvmName("a0")

package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

// Bridges: Modifier.background(color, shape) and border(width, color, shape) under their shrunk names, for Java (their value-class parameters mangle the real names).

@JvmName("h")
fun h(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

@JvmName("k")
fun k(modifier: Modifier, width: Dp, color: Color, shape: Shape): Modifier = modifier.border(width, color, shape)
