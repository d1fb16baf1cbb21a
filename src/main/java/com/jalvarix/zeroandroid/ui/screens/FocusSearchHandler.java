package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;

/**
 * direction 0 moves by -1, and any other value moves by +1. items and predicate are passed through
 * unchanged, and the boolean result is boxed.
 */
public final class FocusSearchHandler implements oc.c_2 {
    public final int direction;
    public final List items;
    public final oc.a_2 predicate;

    public FocusSearchHandler(List list, oc.a_2 supplier, int content) {
        this.direction = content;
        this.items = list;
        this.predicate = supplier;
    }

    @Override
    public final Object a(Object obj) {
        int a1 = this.direction;
        androidx.compose.ui.focus.b0 state = (androidx.compose.ui.focus.b0) obj;
        boolean result;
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
