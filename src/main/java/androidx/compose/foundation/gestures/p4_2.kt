package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import animspec.TourState
import animspec.inFrame
import animspec.tourColor

/**
 * R8 output of the app under a Compose package name (not a Compose class). Kind 5 draws the sync
 * tour's changes on their way: a dot on each link, from the orb down to its device, as far along
 * as [progress] tells (all the way without one), shown as strongly as the stage has got ([value]).
 */
class p4_2(
    private val progress: Function0<*>?,
    private val value: Float,
    private val config: TourState,
    private val kind: Int,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        if (kind != 5) return
        val along = (progress?.invoke() as? Float ?: 1f).coerceIn(0f, 1f)
        val colors = config.layout
        scope.inFrame(config) {
            for (curve in config.keyframesByShow.values) {
                val point = curve.pointAtProgress(along)
                val at = Offset(java.lang.Float.intBitsToFloat((point ushr 32).toInt()), java.lang.Float.intBitsToFloat(point.toInt()))
                drawCircle(tourColor(colors.accent2).copy(alpha = 0.35f * value.coerceIn(0f, 1f)), 22f * config.data.strokeScale, at)
                drawCircle(tourColor(colors.accent2), 9f * config.data.strokeScale, at)
            }
        }
    }
}
