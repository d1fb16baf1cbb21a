/*
 * Cleanup run when a disposable effect leaves composition, reporting false through callback
 * functions kept in mutable states. The values are read at dispose time, so the latest callbacks
 * held in those states are the ones called.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class StateResetObserver implements androidx.compose.runtime.DisposableEffectResult {
    public final int variant;
    public final androidx.compose.runtime.MutableState $primaryState;
    public final androidx.compose.runtime.MutableState $secondaryState;

    public StateResetObserver(androidx.compose.runtime.MutableState primaryState, androidx.compose.runtime.MutableState secondaryState, int i) {
        this.variant = i;
        this.$primaryState = primaryState;
        this.$secondaryState = secondaryState;
    }

    @Override
    public final void dispose() {
        switch (this.variant) {
            case 0:
                // Variant 0 calls the secondary callback only if the primary state holds true. The
                // cast unboxes, so a null there would throw.
                if ((Boolean) this.$primaryState.getValue()) {
                    ((kotlin.jvm.functions.Function1) this.$secondaryState.getValue()).invoke(Boolean.FALSE);
                }
                return;
            default:
                // Other variants call both callbacks with false, primary first.
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) this.$primaryState.getValue();
                Boolean bool = Boolean.FALSE;
                callback.invoke(bool);
                ((kotlin.jvm.functions.Function1) this.$secondaryState.getValue()).invoke(bool);
                return;
        }
    }
}
