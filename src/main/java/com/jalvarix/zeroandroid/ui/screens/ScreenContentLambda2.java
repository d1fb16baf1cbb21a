/*
 * Lets one class re-invoke four different composables with arguments captured in six untyped
 * slots. Kind 0 calls LiveScreenKt.LiveLoadedContent, kind 1 calls ItemListKt.ItemList, kind 2
 * calls StorageScreenKt.StorageContent, and any other kind calls InputRowKt.InputRow. Each branch
 * casts the slots in order to that composable's parameter types and passes on the composer it
 * receives. The slot types set at construction must match the kind, or invoke throws
 * ClassCastException.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;

// Restartable composable holder: kind selects which composable is re-invoked.
public final class ScreenContentLambda2 implements kotlin.jvm.functions.Function2 {
    /**
     * Set at construction and never changed; it alone selects the branch in invoke.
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
     * 0x1 set through updateChangedFlags, rather than the changed argument.
     */
    public final int flags;

    /**
     * Stores all eight values as given. Kind and slot contents are not checked against each other
     * here, only when invoke casts them.
     */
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
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                final ScreenState2 screenState = (ScreenState2) first;
                final LiveLoadedDerivedState liveLoadedDerivedState = (LiveLoadedDerivedState) second;
                final CategoryState categoryState = (CategoryState) third;
                final LiveLoadedRenderCategoryActions liveLoadedRenderCategoryActions = (LiveLoadedRenderCategoryActions) fourth;
                final LiveLoadedRenderNavigationActions liveLoadedRenderNavigationActions = (LiveLoadedRenderNavigationActions) fifth;
                // The sixth slot holds a MutableState for LiveLoadedContent. Kind 1 uses the same
                // slot for a ComposableLambda, and the default kind uses it for a Modifier.
                final androidx.compose.runtime.MutableState state = (androidx.compose.runtime.MutableState) sixth;
                // The changed argument is touched only to force its cast. A non-Integer throws
                // ClassCastException and null throws NullPointerException; otherwise its value is
                // ignored.
                final androidx.compose.runtime.Composer currentComposer = (androidx.compose.runtime.Composer) composer;
                ((Integer) changed).getClass();
                // With captured flags 0x6, for example, updateChangedFlags receives 0x7. The
                // stored flags value itself is never altered.
                LiveScreenKt.LiveLoadedContent(screenState, liveLoadedDerivedState, categoryState, liveLoadedRenderCategoryActions, liveLoadedRenderNavigationActions, state, currentComposer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 0x1));
                break;
            }
            case 1: {
                final List list = (List) first;
                final kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) second;
                final androidx.compose.foundation.lazy.LazyListState lazyListState = (androidx.compose.foundation.lazy.LazyListState) third;
                final ItemListState itemListState = (ItemListState) fourth;
                final ItemListActions itemListActions = (ItemListActions) fifth;
                // The sixth slot must hold a ComposableLambda here, a narrower type than the
                // Function2 that kind 2 accepts for its content.
                final androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) sixth;
                final androidx.compose.runtime.Composer currentComposer = (androidx.compose.runtime.Composer) composer;
                ((Integer) changed).getClass();
                ItemListKt.ItemList(list, callback, lazyListState, itemListState, itemListActions, content, currentComposer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 0x1));
                break;
            }
            case 2: {
                final StorageScreenState storageScreenState = (StorageScreenState) first;
                final com.jalvarix.zeroandroid.data.storage.StorageManager storageManager = (com.jalvarix.zeroandroid.data.storage.StorageManager) second;
                final com.jalvarix.zeroandroid.data.storage.StorageSettings storageSettings = (com.jalvarix.zeroandroid.data.storage.StorageSettings) third;
                final com.jalvarix.zeroandroid.data.companion.CompanionController companionController = (com.jalvarix.zeroandroid.data.companion.CompanionController) fourth;
                final kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) fifth;
                final kotlin.jvm.functions.Function2 content = (kotlin.jvm.functions.Function2) sixth;
                // Kinds 2 and above call intValue instead of getClass, with the same effect: a
                // null or non-Integer changed value throws before the composable runs.
                final androidx.compose.runtime.Composer currentComposer = (androidx.compose.runtime.Composer) composer;
                ((Integer) changed).intValue();
                StorageScreenKt.StorageContent(storageScreenState, storageManager, storageSettings, companionController, action, content, currentComposer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 0x1));
                break;
            }
            // Every kind outside 0 to 2, such as 3 or -1, lands here. A wrong kind therefore sends
            // its slots toward InputRow and fails on the first cast that does not fit.
            default: {
                final InputRowState inputRowState = (InputRowState) first;
                // second must be a String or null, and InputRow receives it unchanged.
                final String s = (String) second;
                final InputRowStyle inputRowStyle = (InputRowStyle) third;
                final androidx.compose.ui.focus.FocusRequester focusRequester = (androidx.compose.ui.focus.FocusRequester) fourth;
                final kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) fifth;
                final androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) sixth;
                final androidx.compose.runtime.Composer currentComposer = (androidx.compose.runtime.Composer) composer;
                ((Integer) changed).intValue();
                InputRowKt.InputRow(inputRowState, s, inputRowStyle, focusRequester, action, modifier, currentComposer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 0x1));
                break;
            }
        }
        // Every kind returns the same unit value, Unit.INSTANCE.
        return kotlin.Unit.INSTANCE;
    }
}
