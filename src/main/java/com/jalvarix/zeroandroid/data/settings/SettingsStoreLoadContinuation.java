/*
 * Holds the resume state for SettingsStore.loadSettings. y saves the result, sets label's sign bit
 * and calls loadSettings again with this object.
 */
package com.jalvarix.zeroandroid.data.settings;

public final class SettingsStoreLoadContinuation extends fc.c_2 {
    int label;
    Object result;
    final SettingsStore this$0;

    public SettingsStoreLoadContinuation(final SettingsStore store, final fc.c_2 completion) {
        super(completion);
        this.this$0 = store;
    }

    @Override
    public final Object y(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadSettings(this);
    }
}
