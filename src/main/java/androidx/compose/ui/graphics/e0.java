package androidx.compose.ui.graphics;

/** Bridge: the graphics calls the app reaches under this shrunk facade name; h hands on to TransformOrigin(x, y), packed. */
public final class e0 {
    private e0() {
    }

    public static long h(float pivotX, float pivotY) {
        return TransformOriginKt.TransformOrigin(pivotX, pivotY);
    }
}
