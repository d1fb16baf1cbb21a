package androidx.compose.ui.node;

/** Bridge: ComposeUiNode.Companion under its shrunk name (g). */
public final class j_2 {
    private j_2() {
    }

    public static final ComposeUiNode.Companion g = ComposeUiNode.Companion;
}
