package androidx.compose.ui.graphics;

/** Bridge: the graphics calls the app reaches under this shrunk facade name; h hands on to TransformOrigin(x, y), packed; b is RectangleShape. */
public final class e0 {
    private e0() {
    }

    public static final Shape b = RectangleShapeKt.getRectangleShape();

    public static long h(float pivotX, float pivotY) {
        return TransformOriginKt.TransformOrigin(pivotX, pivotY);
    }
}
