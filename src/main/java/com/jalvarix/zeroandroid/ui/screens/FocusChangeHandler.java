package com.jalvarix.zeroandroid.ui.screens;

/** Runs one of two actions depending on a focus state (kind 0) or on the focus move direction. */
public final class FocusChangeHandler implements kotlin.jvm.functions.Function1 {

    public final int kind;

    public final kotlin.jvm.functions.Function0 first;

    public final kotlin.jvm.functions.Function0 second;

    public FocusChangeHandler(kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function0 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // For kind 0, the object is a focus state. isFocused() returning true runs first and false
                // runs second, and both results are ignored.
                if (((androidx.compose.ui.focus.FocusState) obj).isFocused()) {
                    this.first.invoke();
                } else {
                    this.second.invoke();
                }
                return kotlin.Unit.INSTANCE;
            default:
                // Every kind other than 0 treats the object as a focus move event.
                androidx.compose.ui.focus.FocusEnterExitScope event = (androidx.compose.ui.focus.FocusEnterExitScope) obj;
                int direction = androidx.compose.ui.focus.a_2.a(event);
                // Directions 3 and 4 ask the matching action whether the event is handled
                boolean handled = false;
                // Any other direction calls neither action and leaves the event as it was.
                if (direction == 3) {
                    handled = ((Boolean) this.first.invoke()).booleanValue();
                } else if (direction == 4) {
                    handled = ((Boolean) this.second.invoke()).booleanValue();
                }
                // The flag is only ever set to true, never cleared, so an earlier handled mark
                // survives.
                if (handled) {
                    event.cancelFocusChange();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
