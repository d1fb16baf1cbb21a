/*
 * Creates three standalone focus requesters (first, last, center) and builds focusByKey by handing
 * every FocusTarget entry, in declaration order, to EntitlementStore.putEntry together with one
 * shared LinkedHashMap. launchFocus later runs a FocusRequestCoroutine for one target on the scope
 * given at construction, so that scope must still be active for the request to happen.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.LinkedHashMap;

public final class FocusGroup {
    public final androidx.compose.ui.focus.FocusRequester centerFocus;
    public final androidx.compose.ui.focus.FocusRequester firstFocus;
    public final LinkedHashMap focusByKey;
    public final androidx.compose.ui.focus.FocusRequester lastFocus;
    public final kotlinx.coroutines.CoroutineScope scope;

    public FocusGroup(final kotlinx.coroutines.CoroutineScope coroutineScope) {
        this.scope = coroutineScope;
        this.firstFocus = new androidx.compose.ui.focus.FocusRequester();
        this.lastFocus = new androidx.compose.ui.focus.FocusRequester();
        this.centerFocus = new androidx.compose.ui.focus.FocusRequester();
        kotlin.enums.EnumEntries focusFields = FocusTarget.getEntries();
        // Sizes the map from the entry count with Kotlin's mapCapacity, then floors it at 16: four
        // entries give 4/0.75+1, truncated to 6, which is raised to 16.
        int x = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(focusFields, 10));
        if (x < 16) {
            x = 16;
        }
        final LinkedHashMap linkedHashMap = new LinkedHashMap(x);
        java.util.Iterator iterator = focusFields.iterator();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            final FocusTarget target = (FocusTarget) next;
            com.jalvarix.zeroandroid.data.entitlements.EntitlementStore.putEntry(linkedHashMap, next);
        }
        this.focusByKey = linkedHashMap;
    }

    public final void launchFocus(FocusTarget field) {
        FocusRequestCoroutine launch = new FocusRequestCoroutine(this, field, null);
        // launch returns at once, and the focus request happens later inside the coroutine.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, launch);
    }
}
