@file:JvmName("e_2")

package q

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Bridges: padding and offset under their shrunk names, for Java (their Dp parameters mangle the real names).

@JvmName("z")
fun z(modifier: Modifier, horizontal: Dp, vertical: Dp): Modifier = modifier.padding(horizontal, vertical)

@JvmName("w")
fun w(modifier: Modifier, x: Dp, y: Dp): Modifier = modifier.offset(x, y)
