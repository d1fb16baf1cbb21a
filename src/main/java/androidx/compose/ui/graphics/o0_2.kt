// Bridge for Java callers: hands on to Brush.radialGradient, whose Offset parameter mangles its JVM
// name; the centre is passed as its packed long and the colours as boxed Colors.
@file:JvmName("o0_2")

package androidx.compose.ui.graphics

import androidx.compose.ui.geometry.Offset

fun a(colors: List<Color>, stops: List<Float>?, center: Long, radius: Float): Brush =
    if (stops == null) Brush.radialGradient(colors, Offset(center), radius)
    else Brush.radialGradient(*stops.zip(colors).toTypedArray(), center = Offset(center), radius = radius)
