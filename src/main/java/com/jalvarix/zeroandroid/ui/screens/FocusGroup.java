package com.jalvarix.zeroandroid.ui.screens;

import java.util.LinkedHashMap;

/**
 * Holds three focus objects and a map built from every FocusTarget value.
 */
public final class FocusGroup {
    public final androidx.compose.ui.focus.b0 centerFocus;
    public final androidx.compose.ui.focus.b0 firstFocus;
    public final LinkedHashMap focusByKey;
    public final androidx.compose.ui.focus.b0 lastFocus;
    public final kotlinx.coroutines.a0 scope;

    public FocusGroup(final kotlinx.coroutines.a0 coroutineScope) {
        this.scope = coroutineScope;
        this.firstFocus = new androidx.compose.ui.focus.b0();
        this.lastFocus = new androidx.compose.ui.focus.b0();
        this.centerFocus = new androidx.compose.ui.focus.b0();
        gc.b_2 focusFields = FocusTarget.ENTRIES;
        int x = kotlin.collections.c0.x(kotlin.collections.o.G(focusFields, 10));
        // The map capacity never goes below 16.
        if (x < 16) {
            x = 16;
        }
        final LinkedHashMap linkedHashMap = new LinkedHashMap(x);
        ac.s_2 iterator = new ac.s_2(7, focusFields);
        // Entries are added in FocusTarget order, and LinkedHashMap keeps that order.
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            final FocusTarget target = (FocusTarget) next;
            com.jalvarix.zeroandroid.data.entitlements.EntitlementStore.putEntry(linkedHashMap, next);
        }
        this.focusByKey = linkedHashMap;
    }

    /**
     * Launches in scope and returns at once, so the focus work happens later inside the coroutine.
     */
    public final void launchFocus(FocusTarget field) {
        FocusRequestCoroutine launch = new FocusRequestCoroutine(this, field, null);
        kotlinx.coroutines.d0.A(this.scope, null, null, launch, 3);
    }
}
