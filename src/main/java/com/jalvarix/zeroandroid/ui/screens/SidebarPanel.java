/*
 * Groups the snapshot state behind one panel: each field is a Compose state holder, so code that
 * reads one during composition is recomposed when it changes. Sixteen holders are created here,
 * and all but the long duration state use structural equality, so writing an equal value does not
 * count as a change. Name and source come from the caller and are shared with anyone else who
 * holds those objects. The accessors below only unwrap or wrap values, with no checks or effects
 * beyond the state write.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;

public final class SidebarPanel {
    public final androidx.compose.runtime.MutableState selectedState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final androidx.compose.runtime.MutableState flagState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final androidx.compose.runtime.MutableState resultState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    /**
     * List-valued states start as the shared empty list rather than null, so a read never returns
     * null unless something writes null.
     */
    public final androidx.compose.runtime.MutableState itemsState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(kotlin.collections.EmptyList.INSTANCE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    /**
     * A primitive long state, so reads and writes avoid boxing; it starts at 0.
     */
    public final androidx.compose.runtime.MutableLongState durationState = androidx.compose.runtime.SnapshotLongStateKt.mutableLongStateOf(0L);
    public final androidx.compose.runtime.MutableState pendingState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final androidx.compose.runtime.MutableState urlState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Assigned from constructor arguments instead of being created here, so writes through
     * setSource and setName reach every other holder of the same state objects.
     */
    public final androidx.compose.runtime.MutableState sourceState;
    public final androidx.compose.runtime.MutableState nameState;
    public final androidx.compose.runtime.MutableState busyState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final androidx.compose.runtime.MutableState historyState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(kotlin.collections.EmptyList.INSTANCE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final androidx.compose.runtime.MutableState errorState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final androidx.compose.runtime.MutableState entriesState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(kotlin.collections.EmptyList.INSTANCE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final androidx.compose.runtime.MutableState enabledState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final androidx.compose.runtime.MutableState activeState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final androidx.compose.runtime.MutableState visibleState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final androidx.compose.runtime.MutableState expandedState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Starts with no controller and a timestamp of 0.
     */
    public final androidx.compose.runtime.MutableState positionState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(new PositionSnapshot(null, 0L), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

    public SidebarPanel(androidx.compose.runtime.MutableState nameState, androidx.compose.runtime.MutableState sourceState) {
        this.nameState = nameState;
        this.sourceState = sourceState;
    }

    /**
     * The Boolean states start at FALSE and are unboxed here, so writing null into one would make
     * these getters throw.
     */
    public final boolean isExpanded() { return ((Boolean) expandedState.getValue()).booleanValue(); }
    public final List getEntries() { return (List) entriesState.getValue(); }
    public final boolean isActive() { return ((Boolean) activeState.getValue()).booleanValue(); }
    public final boolean isVisible() { return ((Boolean) visibleState.getValue()).booleanValue(); }
    public final boolean isEnabled() { return ((Boolean) enabledState.getValue()).booleanValue(); }
    public final PositionSnapshot getPosition() { return (PositionSnapshot) positionState.getValue(); }
    /**
     * Casts whatever the caller-supplied state holds to String, so that state must hold a String
     * or null.
     */
    public final String getName() { return (String) nameState.getValue(); }
    /**
     * Replaces only the controller and carries the current timestamp over, so a snapshot with
     * timestamp 5000 keeps 5000. The write counts as a change unless PositionSnapshot.equals
     * reports the new object equal to the old one.
     */
    public final void updatePosition(androidx.media3.session.MediaController pos) { positionState.setValue(new PositionSnapshot(pos, getPosition().timestamp)); }
    public final void setSource(String s) { sourceState.setValue(s); }
    public final void setActive(boolean b) { activeState.setValue(Boolean.valueOf(b)); }
    public final void setVisible(boolean b) { visibleState.setValue(Boolean.valueOf(b)); }
    public final void setFlagged(boolean b) { flagState.setValue(Boolean.valueOf(b)); }
    public final void setUrl(String s) { urlState.setValue(s); }
    public final void setName(String s) { nameState.setValue(s); }
}
