@file:JvmName("i_2")

package u1

import androidx.compose.ui.text.style.LineHeightStyle

// Bridge: the LineHeightStyle constructor under its shrunk name, for Java (its value-class parameters hide it).

@JvmName("a")
fun a(alignment: LineHeightStyle.Alignment, trim: LineHeightStyle.Trim, mode: LineHeightStyle.Mode): LineHeightStyle = LineHeightStyle(alignment, trim, mode)
