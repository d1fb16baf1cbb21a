package androidx.compose.ui.node;

import kotlin.jvm.functions.Function0;

/** Bridge: the type of ComposeUiNode's constructor function under its shrunk name; hands the call on. */
public final class h_2 implements Function0<Object> {
    private final Function0<?> constructor;

    h_2(Function0<?> constructor) {
        this.constructor = constructor;
    }

    @Override
    public Object invoke() {
        return constructor.invoke();
    }
}
