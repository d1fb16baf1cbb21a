package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;

/**
 * Holds the panel's observable state; nameState and sourceState come from the caller and may be
 * shared, every other state is created here.
 */
public final class SidebarPanel {
    public final androidx.compose.runtime.m1_2 selectedState = androidx.compose.runtime.u_2.C(null);
    public final androidx.compose.runtime.m1_2 flagState = androidx.compose.runtime.u_2.C(Boolean.FALSE);
    public final androidx.compose.runtime.m1_2 resultState = androidx.compose.runtime.u_2.C(null);
    public final androidx.compose.runtime.m1_2 itemsState = androidx.compose.runtime.u_2.C(kotlin.collections.u_2.a);
    public final androidx.compose.runtime.k1_2 durationState = new androidx.compose.runtime.k1_2(0L);
    public final androidx.compose.runtime.m1_2 pendingState = androidx.compose.runtime.u_2.C(null);
    public final androidx.compose.runtime.m1_2 urlState = androidx.compose.runtime.u_2.C(null);
    public final androidx.compose.runtime.d1 sourceState;
    public final androidx.compose.runtime.d1 nameState;
    public final androidx.compose.runtime.m1_2 busyState = androidx.compose.runtime.u_2.C(Boolean.FALSE);
    public final androidx.compose.runtime.m1_2 historyState = androidx.compose.runtime.u_2.C(kotlin.collections.u_2.a);
    public final androidx.compose.runtime.m1_2 errorState = androidx.compose.runtime.u_2.C(null);
    public final androidx.compose.runtime.m1_2 entriesState = androidx.compose.runtime.u_2.C(kotlin.collections.u_2.a);
    public final androidx.compose.runtime.m1_2 enabledState = androidx.compose.runtime.u_2.C(Boolean.FALSE);
    public final androidx.compose.runtime.m1_2 activeState = androidx.compose.runtime.u_2.C(Boolean.FALSE);
    public final androidx.compose.runtime.m1_2 visibleState = androidx.compose.runtime.u_2.C(Boolean.FALSE);
    public final androidx.compose.runtime.m1_2 expandedState = androidx.compose.runtime.u_2.C(Boolean.FALSE);
    /**
     * Starts with a null position and timestamp 0, so getPosition() does not return null unless
     * null is stored later.
     */
    public final androidx.compose.runtime.m1_2 positionState = androidx.compose.runtime.u_2.C(new PositionSnapshot(null, 0L));

    public SidebarPanel(androidx.compose.runtime.d1 nameState, androidx.compose.runtime.d1 sourceState) {
        this.nameState = nameState;
        this.sourceState = sourceState;
    }

    /**
     * Getters cast the stored value, so writing another type through the public fields fails here
     * with ClassCastException.
     */
    public final boolean isExpanded() { return ((Boolean) expandedState.getValue()).booleanValue(); }
    public final List getEntries() { return (List) entriesState.getValue(); }
    public final boolean isActive() { return ((Boolean) activeState.getValue()).booleanValue(); }
    public final boolean isVisible() { return ((Boolean) visibleState.getValue()).booleanValue(); }
    public final boolean isEnabled() { return ((Boolean) enabledState.getValue()).booleanValue(); }
    public final PositionSnapshot getPosition() { return (PositionSnapshot) positionState.getValue(); }
    public final String getName() { return (String) nameState.getValue(); }
    /**
     * Replaces only the position and keeps the previous timestamp; a new snapshot is stored each
     * time instead of changing the old one.
     */
    public final void updatePosition(n5.z_2 pos) { positionState.setValue(new PositionSnapshot(pos, getPosition().timestamp)); }
    public final void setSource(String s) { sourceState.setValue(s); }
    public final void setActive(boolean b) { activeState.setValue(Boolean.valueOf(b)); }
    public final void setVisible(boolean b) { visibleState.setValue(Boolean.valueOf(b)); }
    public final void setFlagged(boolean b) { flagState.setValue(Boolean.valueOf(b)); }
    public final void setUrl(String s) { urlState.setValue(s); }
    public final void setName(String s) { nameState.setValue(s); }
}
