/*
 * Adapts a focus-search callback: given the currently focused FocusRequester, it asks
 * EpisodeListItems.moveFocusInList to step backward or forward through items, gated by predicate,
 * and returns that result boxed as a Boolean.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;

public final class FocusSearchHandler implements kotlin.jvm.functions.Function1 {
    public final int direction;
    public final List items;
    public final kotlin.jvm.functions.Function0 predicate;

    public FocusSearchHandler(List list, kotlin.jvm.functions.Function0 supplier, int content) {
        this.direction = content;
        this.items = list;
        this.predicate = supplier;
    }

    @Override
    public final Object invoke(Object obj) {
        int a1 = this.direction;
        androidx.compose.ui.focus.FocusRequester state = (androidx.compose.ui.focus.FocusRequester) obj;
        boolean result;
        // direction 0 steps by -1; every other value, not only 1, steps by +1.
        switch (a1) {
            case 0:
                result = EpisodeListItems.moveFocusInList(-1, state, this.items, this.predicate);
                break;
            default:
                result = EpisodeListItems.moveFocusInList(1, state, this.items, this.predicate);
                break;
        }
        return Boolean.valueOf(result);
    }
}
