package com.jalvarix.zeroandroid.ui.screens;

public final class StateResetObserver implements androidx.compose.runtime.j0_2 {
    public final int variant;
    public final androidx.compose.runtime.d1 $primaryState;
    public final androidx.compose.runtime.d1 $secondaryState;

    public StateResetObserver(androidx.compose.runtime.d1 primaryState, androidx.compose.runtime.d1 secondaryState, int i) {
        this.variant = i;
        this.$primaryState = primaryState;
        this.$secondaryState = secondaryState;
    }

    @Override
    public final void a() {
        // Variant 0 sends false to the callback in $secondaryState only while $primaryState holds
        // true. Other variants treat both states as callbacks and send false to each, primary
        // first.
        switch (this.variant) {
            case 0:
                if ((Boolean) this.$primaryState.getValue()) {
                    ((oc.c_2) this.$secondaryState.getValue()).a(Boolean.FALSE);
                }
                return;
            default:
                oc.c_2 callback = (oc.c_2) this.$primaryState.getValue();
                Boolean bool = Boolean.FALSE;
                callback.a(bool);
                ((oc.c_2) this.$secondaryState.getValue()).a(bool);
                return;
        }
    }
}
