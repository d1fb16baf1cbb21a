/*
 * Handles D-pad keys for one focusable item in a grid of rows. groupIndex is the row's position in
 * items, and focusIndex is the item's position in navState.items. Left and right ask
 * FocusNavigation.focusItem to move within the row. Up and down ask FocusNavigation.focusRow to
 * move to the neighbouring row, except that up from row 0 launches a FocusScrollTask on scope.
 * Every move passes the same requesters, itemFocus map, listState and focusTargets through
 * unchanged.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;
import java.util.Map;

public final class KeyNavigationHandler implements kotlin.jvm.functions.Function1 {
    public final int groupIndex;
    public final NavigationRow navState;
    public final boolean horizontal;
    public final androidx.compose.ui.focus.FocusRequester firstFocus;
    public final androidx.compose.ui.focus.FocusRequester lastFocus;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final List items;
    public final String key;
    public final Map itemFocus;
    public final androidx.compose.foundation.lazy.LazyListState listState;
    public final List focusTargets;

    public KeyNavigationHandler(int focusIndex, int groupIndex, NavigationRow navRow,
                         boolean horizontal, androidx.compose.ui.focus.FocusRequester firstFocusArg,
                         androidx.compose.ui.focus.FocusRequester lastFocusArg,
                         kotlinx.coroutines.CoroutineScope scope,
                         List items, String key, Map itemFocus,
                         androidx.compose.foundation.lazy.LazyListState listState, List focusTargets) {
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

    /**
     * Compared against 0 and against the last index of navState.items to decide whether a
     * horizontal move is possible.
     */
    public final int focusIndex;


    // Moves focus within the current row or to a neighbouring row; returns whether the key was handled.
    @Override
    public final Object invoke(Object keyEvent) {
        // Throws `ClassCastException` if the event is not a Compose `KeyEvent`.
        long keyCode = androidx.compose.ui.input.key.Key_androidKt.Key(((androidx.compose.ui.input.key.KeyEvent) keyEvent).getNativeKeyEvent().getKeyCode());
        NavigationRow navRow = this.navState;
        // Left on the first item (focusIndex 0) does not match any later key check, so the event
        // falls through and false is returned.
        if (keyCode == androidx.compose.ui.input.key.Key_androidKt.Key(android.view.KeyEvent.KEYCODE_DPAD_LEFT)) {
            if (this.focusIndex > 0) {
                FocusNavigation.focusItem(this.items, this.scope, this.key, this.horizontal, this.firstFocus, this.itemFocus, this.listState, this.focusTargets, this.groupIndex, this.focusIndex - 1);
                return true;
            }
        } else if (keyCode == androidx.compose.ui.input.key.Key_androidKt.Key(android.view.KeyEvent.KEYCODE_DPAD_RIGHT)) {
            // Right is consumed even on the last item: in a row of 4, focusIndex 3 equals the last
            // index 3, so nothing moves but true is still returned.
            if (this.focusIndex < kotlin.collections.CollectionsKt.getLastIndex(navRow.items)) {
                FocusNavigation.focusItem(this.items, this.scope, this.key, this.horizontal, this.firstFocus, this.itemFocus, this.listState, this.focusTargets, this.groupIndex, this.focusIndex + 1);
            }
            return true;
        }
        if (keyCode == androidx.compose.ui.input.key.Key_androidKt.Key(android.view.KeyEvent.KEYCODE_DPAD_UP)) {
            int i = this.groupIndex;
            if (i == 0) {
                // With no row above, focus goes through an asynchronous task instead. It gets
                // firstFocus when horizontal and lastFocus otherwise, and true is returned before
                // the task runs.
                FocusScrollTask focusScrollTask = new FocusScrollTask(this.horizontal ? this.firstFocus : this.lastFocus, this.focusTargets, this.listState, null);
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, focusScrollTask);
            } else {
                FocusNavigation.focusRow(this.items, this.scope, this.key, this.horizontal, this.firstFocus, this.itemFocus, this.focusTargets, this.listState, i - 1);
            }
            return true;
        }
        if (keyCode == androidx.compose.ui.input.key.Key_androidKt.Key(android.view.KeyEvent.KEYCODE_DPAD_DOWN)) {
            int i2 = this.groupIndex;
            // Down on the last row is consumed without moving: with 3 rows, groupIndex 2 is not
            // below the last index 2.
            if (i2 < kotlin.collections.CollectionsKt.getLastIndex(this.items)) {
                FocusNavigation.focusRow(this.items, this.scope, this.key, this.horizontal, this.firstFocus, this.itemFocus, this.focusTargets, this.listState, i2 + 1);
            }
            return true;
        }
        // Any key other than the four D-pad directions is reported as unhandled.
        return false;
    }
}
