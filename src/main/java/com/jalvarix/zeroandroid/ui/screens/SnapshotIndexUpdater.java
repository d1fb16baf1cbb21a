package com.jalvarix.zeroandroid.ui.screens;

/**
 * Writes the received value into stateList at the slot fixed at construction, then clears
 * errorState and sets loadingState to false.
 */
public final class SnapshotIndexUpdater implements oc.ActionCallback {
    public final int index;
    public final androidx.compose.runtime.snapshots.t_2 stateList;
    public final androidx.compose.runtime.d1 enabledState;
    public final androidx.compose.runtime.d1 errorState;
    public final androidx.compose.runtime.d1 loadingState;

    public SnapshotIndexUpdater(androidx.compose.runtime.snapshots.t_2 stateList, int i, androidx.compose.runtime.d1 enabledState, androidx.compose.runtime.d1 errorState, androidx.compose.runtime.d1 loadingState) {
        this.stateList = stateList;
        this.index = i;
        this.enabledState = enabledState;
        this.errorState = errorState;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke(Object value) {
        Integer index = (Integer) value;
        // While enabledState holds true, the call changes nothing.
        if (!((Boolean) this.enabledState.getValue()).booleanValue()) {
            this.stateList.set(this.index, index);
            this.errorState.setValue(null);
            this.loadingState.setValue(Boolean.FALSE);
        }
        return ac.Unit.INSTANCE;
    }
}
