package androidx.compose.ui.node;

/**
 * Bridge: ComposeUiNode.Companion's node constructor and setters under the shrunk names decompiled
 * Java reads them by (b = Constructor, d = SetModifier, e = SetResolvedCompositionLocals,
 * f = SetMeasurePolicy, g = SetCompositeKeyHash), each handed on unchanged. h is the step the
 * shrunk layouts take after the key hash; Compose 1.9's Layout has none, so it changes nothing.
 */
public final class i_2 {
    private i_2() {
    }

    public static final h_2 b = new h_2(ComposeUiNode.Companion.getConstructor());
    public static final g_2 d = new g_2(ComposeUiNode.Companion.getSetModifier());
    public static final g_2 e = new g_2(ComposeUiNode.Companion.getSetResolvedCompositionLocals());
    public static final g_2 f = new g_2(ComposeUiNode.Companion.getSetMeasurePolicy());
    public static final g_2 g = new g_2(ComposeUiNode.Companion.getSetCompositeKeyHash());
    public static final f_2 h = new f_2();
}
