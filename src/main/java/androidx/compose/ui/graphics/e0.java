package androidx.compose.ui.graphics;

/** Bridge: RectangleShape under its shrunk name (b). */
public final class e0 {
    private e0() {
    }

    public static final Shape b = RectangleShapeKt.getRectangleShape();
}
