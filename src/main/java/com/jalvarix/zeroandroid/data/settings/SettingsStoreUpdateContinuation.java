/*
 * Holds the resume state for SettingsStore.updateSettings: two int slots, four object slots, label
 * and result. y sets label's sign bit and re-enters updateSettings with null arguments and this
 * object.
 */
package com.jalvarix.zeroandroid.data.settings;

public final class SettingsStoreUpdateContinuation extends fc.c_2 {
    int I$0;
    int I$1;
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    int label;
    Object result;
    final SettingsStore this$0;

    public SettingsStoreUpdateContinuation(final SettingsStore store, final fc.c_2 completion) {
        super(completion);
        this.this$0 = store;
    }

    @Override
    public final Object y(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateSettings(null, null, this);
    }
}
