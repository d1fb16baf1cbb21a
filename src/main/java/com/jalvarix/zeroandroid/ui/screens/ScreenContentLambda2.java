package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;

// Restartable composable holder: kind selects which composable is re-invoked.
public final class ScreenContentLambda2 implements oc.e_2 {
    /**
     * kind 0 re-invokes LiveLoadedContent, 1 ItemList, 2 StorageContent, and any other value
     * InputRow. The six slots are cast, in order, to that composable's first six parameters.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    /**
     * flags keeps the bits captured when this holder was built. Every call passes flags with bit
     * 0x1 set through u_2.Q, rather than the changed argument.
     */
    public final int flags;

    public ScreenContentLambda2(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.flags = flags;
    }

    @Override
    public final Object q(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                final ScreenState2 screenState = (ScreenState2) first;
                final LiveLoadedDerivedState liveLoadedDerivedState = (LiveLoadedDerivedState) second;
                final CategoryState categoryState = (CategoryState) third;
                final LiveLoadedRenderCategoryActions liveLoadedRenderCategoryActions = (LiveLoadedRenderCategoryActions) fourth;
                final LiveLoadedRenderNavigationActions liveLoadedRenderNavigationActions = (LiveLoadedRenderNavigationActions) fifth;
                final androidx.compose.runtime.d1 state = (androidx.compose.runtime.d1) sixth;
                final androidx.compose.runtime.o currentComposer = (androidx.compose.runtime.o) composer;
                ((Integer) changed).getClass();
                LiveScreenKt.LiveLoadedContent(screenState, liveLoadedDerivedState, categoryState, liveLoadedRenderCategoryActions, liveLoadedRenderNavigationActions, state, currentComposer, androidx.compose.runtime.u_2.Q(flags | 0x1));
                break;
            }
            case 1: {
                final List list = (List) first;
                final oc.c_2 callback = (oc.c_2) second;
                final androidx.compose.foundation.lazy.g0_2 lazyListState = (androidx.compose.foundation.lazy.g0_2) third;
                final ItemListState itemListState = (ItemListState) fourth;
                final ItemListActions itemListActions = (ItemListActions) fifth;
                final o0.d content = (o0.d) sixth;
                final androidx.compose.runtime.o currentComposer = (androidx.compose.runtime.o) composer;
                ((Integer) changed).getClass();
                ItemListKt.ItemList(list, callback, lazyListState, itemListState, itemListActions, content, currentComposer, androidx.compose.runtime.u_2.Q(flags | 0x1));
                break;
            }
            case 2: {
                final StorageScreenState storageScreenState = (StorageScreenState) first;
                final com.jalvarix.zeroandroid.data.storage.StorageManager storageManager = (com.jalvarix.zeroandroid.data.storage.StorageManager) second;
                final com.jalvarix.zeroandroid.data.storage.StorageSettings storageSettings = (com.jalvarix.zeroandroid.data.storage.StorageSettings) third;
                final com.jalvarix.zeroandroid.data.companion.CompanionController companionController = (com.jalvarix.zeroandroid.data.companion.CompanionController) fourth;
                final oc.a_2 action = (oc.a_2) fifth;
                final oc.e_2 content = (oc.e_2) sixth;
                final androidx.compose.runtime.o currentComposer = (androidx.compose.runtime.o) composer;
                ((Integer) changed).intValue();
                StorageScreenKt.StorageContent(storageScreenState, storageManager, storageSettings, companionController, action, content, currentComposer, androidx.compose.runtime.u_2.Q(flags | 0x1));
                break;
            }
            default: {
                final InputRowState inputRowState = (InputRowState) first;
                final String s = (String) second;
                final InputRowStyle inputRowStyle = (InputRowStyle) third;
                final androidx.compose.ui.focus.b0 focusRequester = (androidx.compose.ui.focus.b0) fourth;
                final oc.a_2 action = (oc.a_2) fifth;
                final androidx.compose.ui.s_2 modifier = (androidx.compose.ui.s_2) sixth;
                final androidx.compose.runtime.o currentComposer = (androidx.compose.runtime.o) composer;
                ((Integer) changed).intValue();
                InputRowKt.InputRow(inputRowState, s, inputRowStyle, focusRequester, action, modifier, currentComposer, androidx.compose.runtime.u_2.Q(flags | 0x1));
                break;
            }
        }
        // Every kind returns the same unit value, ac.b0.a.
        return ac.b0.a;
    }
}
