@file:JvmName("f_2")

package u1

import androidx.compose.ui.text.style.LineHeightStyle

// Bridge: LineHeightStyle.Alignment.Center under its shrunk name, for Java (a value-class constant).

@JvmName("b")
fun b(): LineHeightStyle.Alignment = LineHeightStyle.Alignment.Center
