/*
 * Adapts a Compose key-event callback. Each event is unwrapped to its Android KeyEvent and handed
 * to KeyEventHandling.handleKey, along with every captured callback, the router and both state
 * holders. The return value of handleKey is passed back unchanged as the handled result.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.view.KeyEvent;

public final class KeyEventHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function0 onMenu;
    public final kotlin.jvm.functions.Function0 onSelect;
    public final KeyRouter keyRouter;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function0 onConfirm;
    /**
     * focusState and pressedState are kept as MutableState holders, not as read values, so
     * handleKey receives the live holders on every event.
     */
    public final androidx.compose.runtime.MutableState focusState;
    public final androidx.compose.runtime.MutableState pressedState;

    /**
     * The last parameter, content, becomes kind; the nine parameters before it map one to one, in
     * order, onto the remaining fields.
     */
    public KeyEventHandler(boolean flag, kotlin.jvm.functions.Function0 supplier, kotlin.jvm.functions.Function0 supplier1, kotlin.jvm.functions.Function0 supplier2, KeyRouter router, kotlin.jvm.functions.Function0 supplier3, kotlin.jvm.functions.Function0 supplier4, androidx.compose.runtime.MutableState result, androidx.compose.runtime.MutableState run, int content) {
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

    @Override
    public final Object invoke(Object obj) {
        // kind 0 and every other kind run the identical call, so kind does not change behavior
        // here.
        switch (this.kind) {
            case 0: {
                // The cast assumes obj is a Compose KeyEvent; anything else throws
                // ClassCastException.
                KeyEvent a1 = ((androidx.compose.ui.input.key.KeyEvent) obj).getNativeKeyEvent();
                androidx.compose.runtime.MutableState focus = this.focusState;
                androidx.compose.runtime.MutableState pressed = this.pressedState;
                return KeyEventHandling.handleKey(this.enabled, this.onBack, this.onMenu, this.onSelect, this.keyRouter, this.onDismiss, this.onConfirm, focus, pressed, a1);
            }
            default: {
                KeyEvent a1 = ((androidx.compose.ui.input.key.KeyEvent) obj).getNativeKeyEvent();
                androidx.compose.runtime.MutableState focus = this.focusState;
                androidx.compose.runtime.MutableState pressed = this.pressedState;
                return KeyEventHandling.handleKey(this.enabled, this.onBack, this.onMenu, this.onSelect, this.keyRouter, this.onDismiss, this.onConfirm, focus, pressed, a1);
            }
        }
    }
}
