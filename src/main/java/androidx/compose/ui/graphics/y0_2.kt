@file:JvmName("y0_2")

package androidx.compose.ui.graphics

// Bridge: the SolidColor constructor under its shrunk name, for Java (its Color parameter hides it).

@JvmName("create")
fun create(color: Color): SolidColor = SolidColor(color)
