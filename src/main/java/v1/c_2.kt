@file:JvmName("c_2")

package v1

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

// Bridge: Density.toSp(Dp) under its shrunk name, for Java (its Dp parameter mangles the real name).

@JvmName("t")
fun t(density: Density, dp: Dp): TextUnit = with(density) { dp.toSp() }
