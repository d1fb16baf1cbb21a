@file:JvmName("e_2")

package q

import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Bridges: padding and offset under their shrunk names, for Java (their Dp parameters mangle the real names).
// A trailing mask is the shrunk call's defaults: each set bit, from the first Dp on, leaves that value at its default.

@JvmName("z")
fun z(modifier: Modifier, horizontal: Dp, vertical: Dp): Modifier = modifier.padding(horizontal, vertical)

@JvmName("w")
fun w(modifier: Modifier, x: Dp, y: Dp): Modifier = modifier.offset(x, y)

@JvmName("A")
fun A(modifier: Modifier, horizontal: Dp, vertical: Dp, mask: Int): Modifier =
    modifier.padding(if (mask and 1 != 0) 0.dp else horizontal, if (mask and 2 != 0) 0.dp else vertical)

@JvmName("B")
fun B(modifier: Modifier, start: Dp, top: Dp, end: Dp, bottom: Dp): Modifier = modifier.padding(start, top, end, bottom)

@JvmName("C")
fun C(modifier: Modifier, start: Dp, top: Dp, end: Dp, bottom: Dp, mask: Int): Modifier = modifier.padding(
    if (mask and 1 != 0) 0.dp else start, if (mask and 2 != 0) 0.dp else top,
    if (mask and 4 != 0) 0.dp else end, if (mask and 8 != 0) 0.dp else bottom,
)

@JvmName("y")
fun y(modifier: Modifier, all: Dp): Modifier = modifier.padding(all)

@JvmName("v")
fun v(modifier: Modifier, x: Dp, y: Dp): Modifier = modifier.absoluteOffset(x, y)

@JvmName("w")
fun w(modifier: Modifier, x: Dp, y: Dp, mask: Int): Modifier = modifier.offset(if (mask and 1 != 0) 0.dp else x, if (mask and 2 != 0) 0.dp else y)
