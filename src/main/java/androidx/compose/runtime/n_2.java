package androidx.compose.runtime;

/** Bridge: Composer.Empty (the marker of a slot not remembered yet) under its shrunk name (a). */
public final class n_2 {
    private n_2() {
    }

    public static final Object a = Composer.Companion.getEmpty();
}
