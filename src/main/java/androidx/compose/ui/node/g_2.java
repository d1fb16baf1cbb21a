package androidx.compose.ui.node;

import kotlin.jvm.functions.Function2;

/** Bridge: the type of a ComposeUiNode setter under its shrunk name; hands each call on to the setter it holds. */
public final class g_2 implements Function2<Object, Object, kotlin.Unit> {
    private final Function2<Object, Object, kotlin.Unit> setter;

    @SuppressWarnings("unchecked")
    g_2(Function2<?, ?, kotlin.Unit> setter) {
        this.setter = (Function2<Object, Object, kotlin.Unit>) setter;
    }

    @Override
    public kotlin.Unit invoke(Object node, Object value) {
        return setter.invoke(node, value);
    }
}
