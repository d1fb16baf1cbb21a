package androidx.compose.ui.node;

import kotlin.jvm.functions.Function1;

/** Bridge: the node step of i_2.h under its shrunk type name; Compose 1.9's Layout has no such step, so it does nothing. */
public final class f_2 implements Function1<Object, kotlin.Unit> {
    @Override
    public kotlin.Unit invoke(Object node) {
        return kotlin.Unit.INSTANCE;
    }
}
