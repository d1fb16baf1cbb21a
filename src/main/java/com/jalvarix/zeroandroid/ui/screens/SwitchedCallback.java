package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.data.entitlements.EntitlementStore;
import com.jalvarix.zeroandroid.ui.lights.DisposeAction;

/**
 * Behaviour is fixed by kind at construction; kinds 0, 5 and 6 act alike, and only kind 3
 * tolerates a null delegate.
 */
public final class SwitchedCallback implements oc.c_2 {
    public final int kind;
    public final oc.c_2 delegate;

    public SwitchedCallback(oc.c_2 delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object a(Object t) {
        switch (this.kind) {
            case 0:
                EntitlementStore.onFocusChanged((androidx.compose.ui.focus.h0_2) t, this.delegate);
                return ac.b0.a;
            case 1:
                // FALSE is forwarded only when a() is true; otherwise the delegate is not called
                // at all.
                if (((androidx.compose.ui.focus.h0_2) t).a()) this.delegate.a(Boolean.FALSE);
                return ac.b0.a;
            case 2:
                // The delegate gets TRUE before the DisposeAction is built; kind 7 differs only in
                // passing 11 instead of 10.
                this.delegate.a(Boolean.TRUE);
                return new DisposeAction(this.delegate, 10);
            case 3:
                if (this.delegate != null) {
                    EntitlementStore.onFocusChanged((androidx.compose.ui.focus.h0_2) t, this.delegate);
                }
                return ac.b0.a;
            case 4:
                if (((androidx.compose.ui.focus.h0_2) t).a()) this.delegate.a(Boolean.FALSE);
                return ac.b0.a;
            case 5:
                EntitlementStore.onFocusChanged((androidx.compose.ui.focus.h0_2) t, this.delegate);
                return ac.b0.a;
            case 6:
                EntitlementStore.onFocusChanged((androidx.compose.ui.focus.h0_2) t, this.delegate);
                return ac.b0.a;
            case 7:
                this.delegate.a(Boolean.TRUE);
                return new DisposeAction(this.delegate, 11);
            case 8:
                this.delegate.a(null);
                return ac.b0.a;
            case 9:
                this.delegate.a((h7.u3_2) t);
                return ac.b0.a;
            case 10:
                this.delegate.a(null);
                return ac.b0.a;
            case 11:
                this.delegate.a((h7.u3_2) t);
                return ac.b0.a;
            case 12:
                this.delegate.a((h7.u3_2) t);
                return ac.b0.a;
            case 13:
                this.delegate.a(((androidx.compose.ui.focus.h0_2) t).b());
                return ac.b0.a;
            // Every kind above 13 or below 0 lands here and expects a String; null input throws at
            // length().
            default: {
                // Drops control characters before passing the text on.
                String text = (String) t;
                StringBuilder builder = new StringBuilder();
                for (int index = 0; index < text.length(); index++) {
                    char ch = text.charAt(index);
                    // isISOControl covers U+0000 to U+001F and U+007F to U+009F, so "a\tb\n"
                    // becomes "ab"; an empty string is passed on empty.
                    if (!Character.isISOControl(ch)) {
                        builder.append(ch);
                    }
                }
                this.delegate.a(builder.toString());
                return ac.b0.a;
            }
        }
    }
}
