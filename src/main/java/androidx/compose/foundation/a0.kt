@file:JvmName("a0")

package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

// Bridge: Modifier.background(color, shape) under its shrunk name, for Java (its Color parameter mangles the real name).

@JvmName("h")
fun h(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)
