/*
 * Turns Compose key events into submit actions for text and search fields. The kind chosen at
 * construction picks which submit routine runs. invoke returns Boolean.TRUE only when it acted on
 * the key, or, for kinds other than 0 and 1, swallowed it, so the caller can stop the event from
 * going further.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.view.KeyEvent;

import com.jalvarix.zeroandroid.data.entitlements.EntitlementStore;

public final class KeyEventHandler2 implements kotlin.jvm.functions.Function1 {
    /**
     * 0 routes Enter to SearchFieldActions, and 1 and every other value route it to
     * TextFieldActions; only values other than 0 and 1 also consume the keys in
     * TextFieldActions.consumedKeys.
     */
    public final int kind;
    public final androidx.compose.ui.platform.SoftwareKeyboardController keyboardHost;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState state;
    public final androidx.compose.ui.focus.FocusRequester focusRequester;

    public KeyEventHandler2(int kind, androidx.compose.runtime.MutableState state, androidx.compose.ui.focus.FocusRequester focusRequester,
            androidx.compose.ui.platform.SoftwareKeyboardController keyboardHost, kotlinx.coroutines.CoroutineScope scope) {
        this.kind = kind;
        this.keyboardHost = keyboardHost;
        this.scope = scope;
        this.state = state;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean handled = false;
        switch (this.kind) {
        case 0: {
            KeyEvent it = ((androidx.compose.ui.input.key.KeyEvent) obj).getNativeKeyEvent();
            // Only the key-down half is acted on. Pressing Enter delivers a down event, which
            // submits and returns TRUE, then an up event, which falls through and returns FALSE,
            // so submit runs once per press.
            if (it.getAction() == KeyEvent.ACTION_DOWN && it.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // The four captured values go to the submit routine unchanged; this class keeps no
                // state of its own between calls.
                SearchFieldActions.submit(this.state, this.focusRequester, this.keyboardHost, this.scope);
                handled = true;
            }
            return Boolean.valueOf(handled);
        }
        case 1: {
            KeyEvent it = ((androidx.compose.ui.input.key.KeyEvent) obj).getNativeKeyEvent();
            if (it.getAction() == KeyEvent.ACTION_DOWN && it.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                TextFieldActions.submit(this.state, this.focusRequester, this.keyboardHost, this.scope);
                handled = true;
            }
            return Boolean.valueOf(handled);
        }
        default: {
            KeyEvent it = ((androidx.compose.ui.input.key.KeyEvent) obj).getNativeKeyEvent();
            // In the default branch a matching key submits, and other keys in consumedKeys return
            // TRUE with no action. A key that is not pressed down returns FALSE.
            if (it.getAction() == KeyEvent.ACTION_DOWN) {
                if (it.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    TextFieldActions.submit(this.state, this.focusRequester, this.keyboardHost, this.scope);
                    handled = true;
                } else if (EntitlementStore.contains(it.getKeyCode(), TextFieldActions.consumedKeys)) {
                    // Other keys in the consumed set are swallowed without submitting.
                    handled = true;
                }
            }
            return Boolean.valueOf(handled);
        }
        }
    }
}
