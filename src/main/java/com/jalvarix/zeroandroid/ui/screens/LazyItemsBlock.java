/*
 * Receiver lambda for a LazyRow. When invoked with a LazyListScope, it registers one lazy item per
 * element of items, with key and contentType lambdas built over that same list and a composable
 * body for each item. Apart from items, the captured values are not used here directly. These are
 * the query, focus requester, item map, MutableState holders, enabled and highlighted flags,
 * playback controller, onSelect callback and StateFlow, and they are forwarded unchanged to
 * LazyItemContent, which renders each item.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;
import java.util.Map;

public final class LazyItemsBlock implements kotlin.jvm.functions.Function1 {
    public final List items;
    public final String query;
    public final androidx.compose.ui.focus.FocusRequester focusRequester;
    public final Map itemMap;
    public final androidx.compose.runtime.MutableState selectedState;
    public final boolean enabled;
    public final boolean highlighted;
    public final androidx.compose.runtime.MutableState firstState;
    public final androidx.compose.runtime.MutableState secondState;
    public final com.jalvarix.zeroandroid.playback.PlaybackController player;
    public final kotlin.jvm.functions.Function2 onSelect;
    public final androidx.compose.runtime.MutableState thirdState;
    public final androidx.compose.runtime.MutableState fourthState;
    public final kotlinx.coroutines.flow.StateFlow flow;

    public LazyItemsBlock(List items, String query, androidx.compose.ui.focus.FocusRequester focusRequester, Map itemMap, androidx.compose.runtime.MutableState selectedState, boolean enabled, boolean highlighted, androidx.compose.runtime.MutableState firstState, androidx.compose.runtime.MutableState secondState, com.jalvarix.zeroandroid.playback.PlaybackController player, kotlin.jvm.functions.Function2 onSelect, androidx.compose.runtime.MutableState thirdState, androidx.compose.runtime.MutableState fourthState, kotlinx.coroutines.flow.StateFlow flow) {
        this.items = items;
        this.query = query;
        this.focusRequester = focusRequester;
        this.itemMap = itemMap;
        this.selectedState = selectedState;
        this.enabled = enabled;
        this.highlighted = highlighted;
        this.firstState = firstState;
        this.secondState = secondState;
        this.player = player;
        this.onSelect = onSelect;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.flow = flow;
    }

    @Override
    public final Object invoke(Object receiver) {
        // The cast assumes the receiver is a LazyListScope and throws ClassCastException
        // otherwise.
        androidx.compose.foundation.lazy.LazyListScope LazyRow = (androidx.compose.foundation.lazy.LazyListScope) receiver;
        MappingLambda type = new MappingLambda(13);
        List items = this.items;
        // The count is read once here. Both ListItemLambda instances wrap this same list, so keys
        // and content types line up with indices 0 to m-1 for this pass.
        int m = items.size();
        com.jalvarix.zeroandroid.ui.components.ListItemLambda key = new com.jalvarix.zeroandroid.ui.components.ListItemLambda(type, items, 14);
        com.jalvarix.zeroandroid.ui.components.ListItemLambda component = new com.jalvarix.zeroandroid.ui.components.ListItemLambda(items, 15);
        // A fresh LazyItemContent is built on every invoke and wrapped by composableLambdaInstance
        // into the Function4 that LazyListScope.items calls for each index.
        LazyItemContent uh = new LazyItemContent(this.items, this.query, this.focusRequester, this.itemMap, this.selectedState, this.enabled, this.highlighted, this.firstState, this.secondState, this.player, this.onSelect, this.thirdState, this.fourthState, this.flow);
        // Arguments follow the LazyListScope.items order of count, key, contentType and
        // itemContent, so swapping key and component would hand keys where content types are
        // expected.
        LazyRow.items(m, key, component, (kotlin.jvm.functions.Function4) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(802480018, true, uh));
        return kotlin.Unit.INSTANCE;
    }
}
