@file:JvmName("f_2")

package t

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Bridges: RoundedCornerShape under its shrunk names, for Java (its Dp parameters mangle the real
// names). A trailing mask leaves each corner whose bit is set, from the first on, at 0.

@JvmName("b")
fun b(size: Dp): RoundedCornerShape = RoundedCornerShape(size)

@JvmName("c")
fun c(topStart: Dp, topEnd: Dp, bottomEnd: Dp, bottomStart: Dp, mask: Int): RoundedCornerShape = RoundedCornerShape(
    if (mask and 1 != 0) 0.dp else topStart, if (mask and 2 != 0) 0.dp else topEnd,
    if (mask and 4 != 0) 0.dp else bottomEnd, if (mask and 8 != 0) 0.dp else bottomStart,
)
