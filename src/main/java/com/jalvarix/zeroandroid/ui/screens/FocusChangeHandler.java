package com.jalvarix.zeroandroid.ui.screens;

/** Runs one of two actions depending on a focus state (kind 0) or on the focus move direction. */
public final class FocusChangeHandler implements functions.ActionCallback {

    public final int kind;

    public final functions.Supplier first;

    public final functions.Supplier second;

    public FocusChangeHandler(functions.Supplier first, functions.Supplier second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // functions.ActionCallback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // For kind 0, the object is a focus state. a() returning true runs first and false
                // runs second, and both results are ignored.
                if (((androidx.compose.ui.focus.h0_2) (androidx.compose.ui.focus.g0_2) obj).a()) {
                    this.first.get();
                } else {
                    this.second.get();
                }
                return lang.Unit.INSTANCE;
            default:
                // Every kind other than 0 treats the object as a focus move event.
                androidx.compose.ui.focus.a_2 event = (androidx.compose.ui.focus.a_2) obj;
                int direction = event.a;
                // Directions 3 and 4 ask the matching action whether the event is handled
                boolean handled = false;
                // Any other direction calls neither action and leaves the event as it was.
                if (direction == 3) {
                    handled = ((Boolean) this.first.get()).booleanValue();
                } else if (direction == 4) {
                    handled = ((Boolean) this.second.get()).booleanValue();
                }
                // The flag is only ever set to true, never cleared, so an earlier handled mark
                // survives.
                if (handled) {
                    event.b = true;
                }
                return lang.Unit.INSTANCE;
        }
    }
}
