package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;
import java.util.Map;

/**
 * Handles key events for the item at `focusIndex` in group `groupIndex`.
 */
public final class KeyNavigationHandler implements oc.c_2 {
    public final int groupIndex;
    public final NavigationRow navState;
    public final boolean horizontal;
    public final androidx.compose.ui.focus.b0 firstFocus;
    public final androidx.compose.ui.focus.b0 lastFocus;
    public final kotlinx.coroutines.a0 scope;
    public final List items;
    public final String key;
    public final Map itemFocus;
    public final androidx.compose.foundation.lazy.g0_2 listState;
    public final List focusTargets;

    public KeyNavigationHandler(int focusIndex, int groupIndex, NavigationRow navRow,
                         boolean horizontal, androidx.compose.ui.focus.b0 firstFocusArg,
                         androidx.compose.ui.focus.b0 lastFocusArg,
                         kotlinx.coroutines.a0 scope,
                         List items, String key, Map itemFocus,
                         androidx.compose.foundation.lazy.g0_2 listState, List focusTargets) {
        this.focusIndex = focusIndex;
        this.groupIndex = groupIndex;
        this.navState = navRow;
        this.horizontal = horizontal;
        this.firstFocus = firstFocusArg;
        this.lastFocus = lastFocusArg;
        this.scope = scope;
        this.items = items;
        this.key = key;
        this.itemFocus = itemFocus;
        this.listState = listState;
        this.focusTargets = focusTargets;
    }

    public final int focusIndex;


    // Moves focus within the current row or to a neighbouring row; returns whether the key was handled.
    @Override
    public final Object a(Object keyEvent) {
        // Throws `ClassCastException` if the event is not a `b1.c_2`.
        long keyCode = b1.d.b(((b1.c_2) keyEvent).a);
        NavigationRow navRow = this.navState;
        if (b1.b_2.a(keyCode, b1.b_2.g)) {
            // At index 0 nothing moves and the event falls through to the checks below. It ends
            // unhandled unless a later check matches.
            if (this.focusIndex > 0) {
                FocusNavigation.focusItem(this.items, this.scope, this.key, this.horizontal, this.firstFocus, this.itemFocus, this.listState, this.focusTargets, this.groupIndex, this.focusIndex - 1);
                return true;
            }
        } else if (b1.b_2.a(keyCode, b1.b_2.h)) {
            // The upper bound comes from `navRow.items`. The event is reported handled even when
            // focus is already at that bound.
            if (this.focusIndex < f0.c_2.l(navRow.items)) {
                FocusNavigation.focusItem(this.items, this.scope, this.key, this.horizontal, this.firstFocus, this.itemFocus, this.listState, this.focusTargets, this.groupIndex, this.focusIndex + 1);
            }
            return true;
        }
        if (b1.b_2.a(keyCode, b1.b_2.e)) {
            int i = this.groupIndex;
            // Group 0 has no previous group, so focus goes to `firstFocus` when `horizontal` is
            // true and `lastFocus` otherwise. The move runs as a coroutine on `scope`, so it
            // finishes after this method returns.
            if (i == 0) {
                FocusScrollTask focusScrollTask = new FocusScrollTask(this.horizontal ? this.firstFocus : this.lastFocus, this.focusTargets, this.listState, null);
                kotlinx.coroutines.d0.A(this.scope, null, null, focusScrollTask, 3);
            } else {
                FocusNavigation.focusRow(this.items, this.scope, this.key, this.horizontal, this.firstFocus, this.itemFocus, this.focusTargets, this.listState, i - 1);
            }
            return true;
        }
        if (b1.b_2.a(keyCode, b1.b_2.f)) {
            int i2 = this.groupIndex;
            // This bound comes from `items`, not `navRow.items`. The event is consumed even when
            // no next group exists.
            if (i2 < f0.c_2.l(this.items)) {
                FocusNavigation.focusRow(this.items, this.scope, this.key, this.horizontal, this.firstFocus, this.itemFocus, this.focusTargets, this.listState, i2 + 1);
            }
            return true;
        }
        return false;
    }
}
