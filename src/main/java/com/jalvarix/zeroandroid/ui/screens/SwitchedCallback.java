/*
 * Adapts a single argument for the stored delegate, with kind choosing how. Several kinds pass a
 * focus state and the delegate to EntitlementStore.onFocusChanged. Others call the delegate with a
 * fixed value, with the argument, or with a value taken from it. Kinds 2 and 7 call the delegate
 * with true at once and return a DisposeAction built around the same delegate.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.data.entitlements.EntitlementStore;
import com.jalvarix.zeroandroid.ui.lights.DisposeAction;

public final class SwitchedCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 delegate;

    /**
     * The argument order is delegate first, kind second.
     */
    public SwitchedCallback(kotlin.jvm.functions.Function1 delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object t) {
        switch (this.kind) {
            case 0:
                EntitlementStore.onFocusChanged((androidx.compose.ui.focus.FocusState) t, this.delegate);
                return kotlin.Unit.INSTANCE;
            case 1:
                // Sends false only when the state is focused; an unfocused state leaves the
                // delegate untouched. Kind 4 behaves the same way.
                if (((androidx.compose.ui.focus.FocusState) t).isFocused()) this.delegate.invoke(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 2:
                this.delegate.invoke(Boolean.TRUE);
                return new DisposeAction(this.delegate, 10);
            case 3:
                // Kind 3 checks for a null delegate and skips the call if it finds one; no other
                // kind makes that check.
                if (this.delegate != null) {
                    EntitlementStore.onFocusChanged((androidx.compose.ui.focus.FocusState) t, this.delegate);
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                if (((androidx.compose.ui.focus.FocusState) t).isFocused()) this.delegate.invoke(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 5:
                EntitlementStore.onFocusChanged((androidx.compose.ui.focus.FocusState) t, this.delegate);
                return kotlin.Unit.INSTANCE;
            case 6:
                EntitlementStore.onFocusChanged((androidx.compose.ui.focus.FocusState) t, this.delegate);
                return kotlin.Unit.INSTANCE;
            case 7:
                this.delegate.invoke(Boolean.TRUE);
                return new DisposeAction(this.delegate, 11);
            case 8:
                this.delegate.invoke(null);
                return kotlin.Unit.INSTANCE;
            case 9:
                this.delegate.invoke((h7.u3_2) t);
                return kotlin.Unit.INSTANCE;
            case 10:
                this.delegate.invoke(null);
                return kotlin.Unit.INSTANCE;
            case 11:
                this.delegate.invoke((h7.u3_2) t);
                return kotlin.Unit.INSTANCE;
            case 12:
                this.delegate.invoke((h7.u3_2) t);
                return kotlin.Unit.INSTANCE;
            case 13:
                // Passes hasFocus, which is also true when a child holds focus, boxed to a
                // Boolean.
                this.delegate.invoke(((androidx.compose.ui.focus.FocusState) t).getHasFocus());
                return kotlin.Unit.INSTANCE;
            default: {
                // Drops control characters before passing the text on.
                String text = (String) t;
                StringBuilder builder = new StringBuilder();
                for (int index = 0; index < text.length(); index++) {
                    char ch = text.charAt(index);
                    // isISOControl covers U+0000 to U+001F and U+007F to U+009F, so a, tab, b,
                    // newline becomes "ab" while spaces and other characters stay; an empty string
                    // passes on as empty.
                    if (!Character.isISOControl(ch)) {
                        builder.append(ch);
                    }
                }
                this.delegate.invoke(builder.toString());
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
