/*
 * Callback that writes an Integer into one fixed position of a SnapshotStateList, but only while
 * enabledState is false. Each write also clears errorState and sets loadingState to false.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class SnapshotIndexUpdater implements kotlin.jvm.functions.Function1 {
    public final int index;
    public final androidx.compose.runtime.snapshots.SnapshotStateList stateList;
    public final androidx.compose.runtime.MutableState enabledState;
    public final androidx.compose.runtime.MutableState errorState;
    public final androidx.compose.runtime.MutableState loadingState;

    public SnapshotIndexUpdater(androidx.compose.runtime.snapshots.SnapshotStateList stateList, int i, androidx.compose.runtime.MutableState enabledState, androidx.compose.runtime.MutableState errorState, androidx.compose.runtime.MutableState loadingState) {
        this.stateList = stateList;
        this.index = i;
        this.enabledState = enabledState;
        this.errorState = errorState;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke(Object value) {
        Integer index = (Integer) value;
        // When enabledState is true the value is dropped and no state changes. Example: index 2,
        // value 5 and enabledState false set stateList[2] to 5, errorState to null and
        // loadingState to false.
        if (!((Boolean) this.enabledState.getValue()).booleanValue()) {
            this.stateList.set(this.index, index);
            this.errorState.setValue(null);
            this.loadingState.setValue(Boolean.FALSE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
