/*
 * Shared Compose cubic Bézier easing with control points (0.20, 0.80) and (0.20, 1).
 */
package animspec;

import androidx.compose.animation.core.CubicBezierEasing;

public abstract class TourEasing {
    public static final CubicBezierEasing easing = new CubicBezierEasing(0.20f, 0.8f, 0.20f, 1f);
}
