// The app's own draw lambda that R8 filed under this shrunk name (SwitchLambda 14): kind 19 draws
// a vector painter filled with a brush, the painter's shape masking the brush, tinted when a tint is set.
package androidx.compose.animation.core

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.vector.VectorPainter
import kotlin.jvm.internal.Ref

class a_2(
    private val brush: Brush,
    private val tint: Ref.ObjectRef<Any?>,
    private val draws: Ref.IntRef,
    private val vector: VectorPainter,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val scope = p as DrawScope
        val color = tint.element as Color
        scope.drawIntoCanvas { canvas ->
            canvas.saveLayer(Rect(0f, 0f, scope.size.width, scope.size.height), Paint())
            with(vector) { scope.draw(scope.size, 1f, if (color.isSpecified) ColorFilter.tint(color) else null) }
            scope.drawRect(brush, blendMode = BlendMode.SrcIn)
            canvas.restore()
        }
        draws.element++
        return Unit
    }
}
