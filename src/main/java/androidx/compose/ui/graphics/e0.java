package androidx.compose.ui.graphics;

/** Bridge: the graphics calls the app reaches under this shrunk facade name; h hands on to TransformOrigin(x, y), packed; l is drawOutline. */
public final class e0 {
    private e0() {
    }


    /** drawOutline(outline, brush) with the defaults mask leaves (SwitchLambda 24). */
    public static void l(androidx.compose.ui.graphics.drawscope.DrawScope scope, Outline outline, Brush brush, float alpha,
            androidx.compose.ui.graphics.drawscope.DrawStyle style, int mask) {
        OutlineBridge.drawOutlineOf(scope, outline, brush, alpha, style, mask);
    }

    public static long h(float pivotX, float pivotY) {
        return TransformOriginKt.TransformOrigin(pivotX, pivotY);
    }
}
