package androidx.compose.ui;

/** Bridge: ComposedModifierKt.materializeModifier under its shrunk name (c), handed on unchanged. */
public final class a_2 {
    private a_2() {
    }

    public static Modifier c(androidx.compose.runtime.Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }
}
