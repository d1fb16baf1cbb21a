@file:JvmName("j_2")

package q

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Dp

// Bridge: Arrangement.spacedBy under its shrunk name, for Java (its Dp parameter mangles the real name).

@JvmName("g")
fun g(space: Dp): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space)

/** Arrangement.Start, under its shrunk name. */
@JvmField
val a: Arrangement.Horizontal = Arrangement.Start
