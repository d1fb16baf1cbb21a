@file:JvmName("n1_2")

package q

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Bridges: decompiled Java calls these size modifiers by their shrunk names, and Java cannot name
// the real ones (their Dp parameters mangle them); each hands the call on unchanged.

@JvmName("g")
fun g(modifier: Modifier, height: Dp): Modifier = modifier.height(height)

@JvmName("o")
fun o(modifier: Modifier, size: Dp): Modifier = modifier.size(size)

@JvmName("p")
fun p(modifier: Modifier, width: Dp, height: Dp): Modifier = modifier.size(width, height)

@JvmName("u")
fun u(modifier: Modifier, min: Dp, max: Dp): Modifier = modifier.widthIn(min, max)

@JvmName("s")
fun s(modifier: Modifier, width: Dp): Modifier = modifier.width(width)

@JvmName("e")
fun e(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

@JvmName("b")
fun b(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxHeight(fraction)

/** Modifier.fillMaxSize(), under its shrunk name. */
@JvmField
val c: Modifier = Modifier.fillMaxSize()
