@file:JvmName("f_2")

package androidx.compose.ui.graphics.vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.unit.Dp

// Bridges: the ImageVector.Builder constructor and addPath under their shrunk names, for Java
// (their Dp and value-class parameters hide the real ones), with the parameters the calls set.

@JvmName("builder")
fun builder(name: String, defaultWidth: Dp, defaultHeight: Dp, viewportWidth: Float, viewportHeight: Float, autoMirror: Boolean): ImageVector.Builder =
    ImageVector.Builder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, autoMirror = autoMirror)

@JvmName("a")
fun a(
    builder: ImageVector.Builder,
    pathData: List<PathNode>,
    pathFillType: PathFillType,
    fill: Brush?,
    stroke: Brush?,
    strokeLineWidth: Float,
    strokeLineCap: StrokeCap,
    strokeLineJoin: StrokeJoin,
    strokeLineMiter: Float,
): ImageVector.Builder = builder.addPath(
    pathData, pathFillType, fill = fill, stroke = stroke, strokeLineWidth = strokeLineWidth,
    strokeLineCap = strokeLineCap, strokeLineJoin = strokeLineJoin, strokeLineMiter = strokeLineMiter,
)
