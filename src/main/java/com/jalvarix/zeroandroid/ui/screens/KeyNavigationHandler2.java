package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;
import kotlinx.coroutines.CoroutineScope;

public final class KeyNavigationHandler2 implements oc.c_2 {
    public final int $index;
    public final FocusGroup $focusGroup;
    public final List $sections;
    public final CoroutineScope $scope;
    public final int $focusedIndex;
    public final List $focusRequesters;
    public final androidx.compose.foundation.lazy.g0_2 $listState;

    public KeyNavigationHandler2(int index,
                                 FocusGroup focusGroup,
                                 List sections,
                                 CoroutineScope scope,
                                 int focusedIndex,
                                 List focusRequesters,
                                 androidx.compose.foundation.lazy.g0_2 listState) {
        this.$index = index;
        this.$focusGroup = focusGroup;
        this.$sections = sections;
        this.$scope = scope;
        this.$focusedIndex = focusedIndex;
        this.$focusRequesters = focusRequesters;
        this.$listState = listState;
    }

    @Override
    public final Object a(Object obj) {
        long value = ((b1.b_2) obj).a;
        boolean isUp = b1.b_2.a(value, b1.b_2.e);
        androidx.compose.foundation.lazy.g0_2 listState = this.$listState;
        List list = this.$focusRequesters;
        int i = this.$focusedIndex;
        CoroutineScope scope = this.$scope;
        FocusGroup focusGroup = this.$focusGroup;
        int index = this.$index;
        // A key counts as handled even when no focus move happens, such as up at index 0 with
        // nothing to target. Keys g and h are consumed without action; all others return false.
        boolean handled = true;
        if (isUp) {
            if (index == 0) {
                // The top section hands focus out to the table instead of moving within the list.
                focusGroup.launchFocus(FocusTarget.TABLE);
            } else {
                int target = index - 1;
                float f = FocusSpacing.VALUE;
                // A target equal to the focused index uses the group's centerFocus rather than its
                // list entry. A null requester launches nothing.
                androidx.compose.ui.focus.b0 requester = target == i ? focusGroup.centerFocus : (androidx.compose.ui.focus.b0) kotlin.collections.n_2.h0(target, list);
                if (requester != null) {
                    kotlinx.coroutines.d0.A(scope, null, null, new FocusRequestJob(target, listState, requester, null), 3);
                }
            }
        } else if (b1.b_2.a(value, b1.b_2.f)) {
            // Down moves only while index is below f0.c_2.l($sections); at or past it, the key is
            // still reported as handled.
            if (index < f0.c_2.l(this.$sections)) {
                int target = index + 1;
                float f2 = FocusSpacing.VALUE;
                androidx.compose.ui.focus.b0 requester = target == i ? focusGroup.centerFocus : (androidx.compose.ui.focus.b0) kotlin.collections.n_2.h0(target, list);
                if (requester != null) {
                    kotlinx.coroutines.d0.A(scope, null, null, new FocusRequestJob(target, listState, requester, null), 3);
                }
            }
        } else if (!b1.b_2.a(value, b1.b_2.g) && !b1.b_2.a(value, b1.b_2.h)) {
            handled = false;
        }
        return handled;
    }
}
