/*
 * Handles D-pad keys for a vertical list of sections. Up and down pick the neighbouring section
 * index and launch a FocusRequestJob in the captured scope, passing that index, the list state and
 * a focus requester. Up from the first section instead asks the focus group for FocusTarget.TABLE.
 * Every captured value, including the focused index, is fixed when the handler is built, so later
 * changes are not seen by this instance. The Boolean result tells the caller whether the key was
 * consumed.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;
import kotlinx.coroutines.CoroutineScope;

public final class KeyNavigationHandler2 implements kotlin.jvm.functions.Function1 {
    public final int $index;
    public final FocusGroup $focusGroup;
    public final List $sections;
    public final CoroutineScope $scope;
    public final int $focusedIndex;
    public final List $focusRequesters;
    public final androidx.compose.foundation.lazy.LazyListState $listState;

    public KeyNavigationHandler2(int index,
                                 FocusGroup focusGroup,
                                 List sections,
                                 CoroutineScope scope,
                                 int focusedIndex,
                                 List focusRequesters,
                                 androidx.compose.foundation.lazy.LazyListState listState) {
        this.$index = index;
        this.$focusGroup = focusGroup;
        this.$sections = sections;
        this.$scope = scope;
        this.$focusedIndex = focusedIndex;
        this.$focusRequesters = focusRequesters;
        this.$listState = listState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The key is compared as a long code against Key(...) built from each Android key code, so
        // only D-pad up, down, left and right are recognised here.
        long value = ((androidx.compose.ui.input.key.Key) obj).getKeyCode();
        boolean isUp = value == androidx.compose.ui.input.key.Key_androidKt.Key(android.view.KeyEvent.KEYCODE_DPAD_UP);
        androidx.compose.foundation.lazy.LazyListState listState = this.$listState;
        List list = this.$focusRequesters;
        int i = this.$focusedIndex;
        CoroutineScope scope = this.$scope;
        FocusGroup focusGroup = this.$focusGroup;
        int index = this.$index;
        // A key counts as handled even when no focus move happens, such as up at index 0 with
        // nothing to target. Left and right are consumed without action; all others return false.
        boolean handled = true;
        if (isUp) {
            if (index == 0) {
                focusGroup.launchFocus(FocusTarget.TABLE);
            } else {
                int target = index - 1;
                float f = FocusSpacing.VALUE;
                // When the target is the section at $focusedIndex, the group's centerFocus
                // requester is used rather than the list entry. For index 3 with focusedIndex 2,
                // up targets 2 and gets centerFocus.
                androidx.compose.ui.focus.FocusRequester requester = target == i ? focusGroup.centerFocus : (androidx.compose.ui.focus.FocusRequester) kotlin.collections.CollectionsKt.getOrNull(list, target);
                // getOrNull yields null when the target lies outside $focusRequesters, for example
                // when that list is shorter than $sections, and then no job is launched.
                if (requester != null) {
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FocusRequestJob(target, listState, requester, null));
                }
            }
        } else if (value == androidx.compose.ui.input.key.Key_androidKt.Key(android.view.KeyEvent.KEYCODE_DPAD_DOWN)) {
            // Down moves only while index is below the last index of $sections; at or past it, the key is
            // still reported as handled.
            if (index < kotlin.collections.CollectionsKt.getLastIndex(this.$sections)) {
                // The bound check above keeps the target inside $sections. With 5 sections, index
                // 3 moves to 4, and index 4 does not move.
                int target = index + 1;
                float f2 = FocusSpacing.VALUE;
                androidx.compose.ui.focus.FocusRequester requester = target == i ? focusGroup.centerFocus : (androidx.compose.ui.focus.FocusRequester) kotlin.collections.CollectionsKt.getOrNull(list, target);
                if (requester != null) {
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FocusRequestJob(target, listState, requester, null));
                }
            }
        } else if (value != androidx.compose.ui.input.key.Key_androidKt.Key(android.view.KeyEvent.KEYCODE_DPAD_LEFT) && value != androidx.compose.ui.input.key.Key_androidKt.Key(android.view.KeyEvent.KEYCODE_DPAD_RIGHT)) {
            handled = false;
        }
        return handled;
    }
}
