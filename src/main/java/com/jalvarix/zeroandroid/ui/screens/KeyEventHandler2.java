package com.jalvarix.zeroandroid.ui.screens;

import android.view.KeyEvent;

import com.jalvarix.zeroandroid.data.entitlements.EntitlementStore;

/**
 * kind picks the submit action: 0 uses SearchFieldActions, while 1 and any other value use
 * TextFieldActions. Only the default branch also consumes keys from TextFieldActions.consumedKeys.
 */
public final class KeyEventHandler2 implements oc.c_2 {
    public final int kind;
    public final androidx.compose.ui.platform.k4_2 keyboardHost;
    public final kotlinx.coroutines.a0 scope;
    public final androidx.compose.runtime.d1 state;
    public final androidx.compose.ui.focus.b0 focusRequester;

    public KeyEventHandler2(int kind, androidx.compose.runtime.d1 state, androidx.compose.ui.focus.b0 focusRequester,
            androidx.compose.ui.platform.k4_2 keyboardHost, kotlinx.coroutines.a0 scope) {
        this.kind = kind;
        this.keyboardHost = keyboardHost;
        this.scope = scope;
        this.state = state;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object a(Object obj) {
        boolean handled = false;
        switch (this.kind) {
        case 0: {
            KeyEvent it = ((b1.c_2) obj).a;
            // Both tests must pass. Any other event returns Boolean.FALSE without calling submit.
            if (b1.d.c(it) == 2 && b1.b_2.a(b1.d.a(it.getKeyCode()), b1.b_2.b)) {
                SearchFieldActions.submit(this.state, this.focusRequester, this.keyboardHost, this.scope);
                handled = true;
            }
            return Boolean.valueOf(handled);
        }
        case 1: {
            KeyEvent it = ((b1.c_2) obj).a;
            if (b1.d.c(it) == 2 && b1.b_2.a(b1.d.a(it.getKeyCode()), b1.b_2.b)) {
                TextFieldActions.submit(this.state, this.focusRequester, this.keyboardHost, this.scope);
                handled = true;
            }
            return Boolean.valueOf(handled);
        }
        default: {
            KeyEvent it = ((b1.c_2) obj).a;
            // In the default branch a matching key submits, and other keys in consumedKeys return
            // TRUE with no action. When b1.d.c is not 2, every key returns FALSE.
            if (b1.d.c(it) == 2) {
                if (b1.b_2.a(b1.d.a(it.getKeyCode()), b1.b_2.b)) {
                    TextFieldActions.submit(this.state, this.focusRequester, this.keyboardHost, this.scope);
                    handled = true;
                } else if (EntitlementStore.contains(b1.d.a(it.getKeyCode()), TextFieldActions.consumedKeys)) {
                    // Other keys in the consumed set are swallowed without submitting.
                    handled = true;
                }
            }
            return Boolean.valueOf(handled);
        }
        }
    }
}
