package com.jalvarix.zeroandroid.ui.screens;

import android.view.KeyEvent;

/**
 * Routes key events to the captured callbacks and two state holders. The constructor takes kind
 * last, and its result and run parameters become focusState and pressedState.
 */
public final class KeyEventHandler implements oc.c_2 {
    public final int kind;
    public final boolean enabled;
    public final oc.a_2 onBack;
    public final oc.a_2 onMenu;
    public final oc.a_2 onSelect;
    public final KeyRouter keyRouter;
    public final oc.a_2 onDismiss;
    public final oc.a_2 onConfirm;
    public final androidx.compose.runtime.d1 focusState;
    public final androidx.compose.runtime.d1 pressedState;

    public KeyEventHandler(boolean flag, oc.a_2 supplier, oc.a_2 supplier1, oc.a_2 supplier2, KeyRouter router, oc.a_2 supplier3, oc.a_2 supplier4, androidx.compose.runtime.d1 result, androidx.compose.runtime.d1 run, int content) {
        this.kind = content;
        this.enabled = flag;
        this.onBack = supplier;
        this.onMenu = supplier1;
        this.onSelect = supplier2;
        this.keyRouter = router;
        this.onDismiss = supplier3;
        this.onConfirm = supplier4;
        this.focusState = result;
        this.pressedState = run;
    }

    /**
     * obj must be a b1.c_2, and its field a is the KeyEvent passed on. Both branches make the same
     * call, so kind does not change the outcome.
     */
    @Override
    public final Object a(Object obj) {
        switch (this.kind) {
            case 0: {
                KeyEvent a1 = ((b1.c_2) obj).a;
                androidx.compose.runtime.d1 focus = this.focusState;
                androidx.compose.runtime.d1 pressed = this.pressedState;
                return KeyEventHandling.handleKey(this.enabled, this.onBack, this.onMenu, this.onSelect, this.keyRouter, this.onDismiss, this.onConfirm, focus, pressed, a1);
            }
            default: {
                KeyEvent a1 = ((b1.c_2) obj).a;
                androidx.compose.runtime.d1 focus = this.focusState;
                androidx.compose.runtime.d1 pressed = this.pressedState;
                return KeyEventHandling.handleKey(this.enabled, this.onBack, this.onMenu, this.onSelect, this.keyRouter, this.onDismiss, this.onConfirm, focus, pressed, a1);
            }
        }
    }
}
