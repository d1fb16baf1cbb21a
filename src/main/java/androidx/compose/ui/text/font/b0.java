package androidx.compose.ui.text.font;

/** Bridge: FontWeight's SemiBold under its shrunk name (Y). */
public final class b0 {
    private b0() {
    }

    public static final FontWeight Y = FontWeight.Companion.getSemiBold();
}
