/*
 * One Function1 class serves three unrelated callbacks through twelve untyped slots, chosen by
 * kind. The first constructor fixes kind 0 and fills the slots with live-screen state, which
 * invoke forwards with the Integer argument to LiveScreenKt.selectLiveIndex. The second
 * constructor takes a kind and generic slots, which invoke casts by position. Kind 1 saves an
 * auto-update setting for a given Integer position, and any other kind handles a picked Profile.
 * Field names describe kind 0 only; in the other kinds a slot such as focusState holds Resources
 * or a ProfileSelectionMode.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.content.res.Resources;

import com.jalvarix.playerzero.tv.sideload.R;

import java.util.List;

// Shared callback holder: kind selects which body a() runs.
public final class LiveScreenComposable implements kotlin.jvm.functions.Function1 {
    /**
     * Fixed at construction. The value 0, the value 1 and all other values select the three bodies
     * of invoke.
     */
    public final int kind;
    public final Object focusState;
    public final Object sidebarState;
    public final Object derivedState;
    public final Object categoryState;
    public final Object listState;
    public final Object sidebarPanel;
    public final Object navigator;
    public final Object screenState;
    public final Object categoryFocus;
    public final Object groupFocus;
    public final Object liveViewModel;
    public final Object panelFocus;
    /**
     * Always sets kind 0. The three FocusRequester parameters go into categoryFocus, groupFocus
     * and panelFocus. The ScreenState2 parameter named pendingNavigation is stored in screenState.
     */
    public LiveScreenComposable(androidx.compose.ui.focus.FocusRequester categoryFocus, androidx.compose.ui.focus.FocusRequester groupFocus, androidx.compose.ui.focus.FocusRequester panelFocus, LiveViewModel liveViewModel, Navigator navigator, ListState listState, SidebarState sidebarState, FocusState2 focusState, LiveLoadedDerivedState liveLoadedDerivedState, ScreenState2 pendingNavigation, SidebarPanel sidebarPanel, CategoryState categoryState) {
        kind = 0;
        this.focusState = focusState;
        this.sidebarState = sidebarState;
        this.derivedState = liveLoadedDerivedState;
        this.categoryState = categoryState;
        this.listState = listState;
        this.sidebarPanel = sidebarPanel;
        this.navigator = navigator;
        this.screenState = pendingNavigation;
        this.categoryFocus = categoryFocus;
        this.groupFocus = groupFocus;
        this.panelFocus = panelFocus;
        this.liveViewModel = liveViewModel;
    }
    @Override
    public final Object invoke(Object obj) {
        final int index = kind;
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        final Object liveViewModel = this.liveViewModel;
        final Object panelFocus = this.panelFocus;
        final Object groupFocus = this.groupFocus;
        Object categoryFocus = this.categoryFocus;
        final Object screenState = this.screenState;
        final Object navigator = this.navigator;
        final Object sidebarPanel = this.sidebarPanel;
        final Object listState = this.listState;
        final Object categoryState = this.categoryState;
        final Object derivedState = this.derivedState;
        final Object sidebarState = this.sidebarState;
        final Object focusState = this.focusState;
        switch (index) {
            case 0:
                // The result is whatever selectLiveIndex returns. obj must be an Integer or null
                // for the cast to pass.
                return LiveScreenKt.selectLiveIndex((FocusState2) focusState, (SidebarState) sidebarState, (LiveLoadedDerivedState) derivedState, (CategoryState) categoryState, (ListState) listState, (SidebarPanel) sidebarPanel, (Navigator) navigator, (ScreenState2) screenState, (androidx.compose.ui.focus.FocusRequester) categoryFocus, (androidx.compose.ui.focus.FocusRequester) groupFocus, (LiveViewModel) liveViewModel, (androidx.compose.ui.focus.FocusRequester) panelFocus, (Integer) obj);
            case 1: {
                // Slots map by position from the second constructor. first through seventh become
                // resources, dialogState, appContainer, mediaSource, editorState, scope and
                // firstCallback. The four MutableStates become firstState through fourthState, and
                // callback becomes secondCallback.
                Resources resources = (Resources) focusState;
                final androidx.compose.runtime.MutableState dialogState = (androidx.compose.runtime.MutableState) sidebarState;
                final com.jalvarix.zeroandroid.data.AppContainer appContainer = (com.jalvarix.zeroandroid.data.AppContainer) derivedState;
                final h7.a_2 mediaSource = (h7.a_2) categoryState;
                final SettingsEditorState editorState = (SettingsEditorState) listState;
                final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) sidebarPanel;
                final kotlin.jvm.functions.Function1 firstCallback = (kotlin.jvm.functions.Function1) navigator;
                final androidx.compose.runtime.MutableState firstState = (androidx.compose.runtime.MutableState) screenState;
                final androidx.compose.runtime.MutableState secondState = (androidx.compose.runtime.MutableState) categoryFocus;
                final androidx.compose.runtime.MutableState thirdState = (androidx.compose.runtime.MutableState) groupFocus;
                final androidx.compose.runtime.MutableState fourthState = (androidx.compose.runtime.MutableState) panelFocus;
                final kotlin.jvm.functions.Function1 secondCallback = (kotlin.jvm.functions.Function1) liveViewModel;
                final Integer position = (Integer) obj;
                // dialogState is set to null first, before the save task is handed to
                // launchStatusUpdate.
                dialogState.setValue(null);
                final String string = resources.getString(R.string.audit_settings_editor_status_auto_update);
                // Both status strings are read from resources at this point. SaveAutoUpdateTask
                // receives appContainer, mediaSource, editorState and the position.
                // launchStatusUpdate gets the scope, both callbacks and the four states along with
                // the task.
                SettingsEditorKt.launchStatusUpdate(resources, scope, firstCallback, firstState, secondState, thirdState, fourthState, secondCallback, string, new SaveAutoUpdateTask(appContainer, mediaSource, editorState, position, null), resources.getString(R.string.audit_settings_editor_status_auto_update_saved), null, false, null, null, 30720);
                return unit;
            }
            default: {
                // Default slots map by position. first through fifth become selectionMode,
                // settingsState, the profile list, resources and sheetState. sixth, seventh and
                // the four MutableStates become firstState through sixthState, and callback stays
                // the callback.
                ProfileSelectionMode selectionMode = (ProfileSelectionMode) focusState;
                ProfileSettingsState settingsState = (ProfileSettingsState) sidebarState;
                List<com.jalvarix.zeroandroid.data.profiles.Profile> list = (List) derivedState;
                Resources resources = (Resources) categoryState;
                androidx.compose.runtime.State sheetState = (androidx.compose.runtime.State) listState;
                final androidx.compose.runtime.MutableState firstState = (androidx.compose.runtime.MutableState) sidebarPanel;
                final androidx.compose.runtime.MutableState secondState = (androidx.compose.runtime.MutableState) navigator;
                final androidx.compose.runtime.MutableState thirdState = (androidx.compose.runtime.MutableState) screenState;
                final androidx.compose.runtime.MutableState fourthState = (androidx.compose.runtime.MutableState) categoryFocus;
                final androidx.compose.runtime.MutableState fifthState = (androidx.compose.runtime.MutableState) groupFocus;
                final androidx.compose.runtime.MutableState sixthState = (androidx.compose.runtime.MutableState) panelFocus;
                final kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) liveViewModel;
                com.jalvarix.zeroandroid.data.profiles.Profile profile = (com.jalvarix.zeroandroid.data.profiles.Profile) obj;
                // selectionMode must be a ProfileSelectionModeActive, or the cast throws
                // ClassCastException. Its enabled flag chooses between applying a selection of
                // this profile's id and opening the profile.
                if (((ProfileSelectionModeActive) selectionMode).enabled) {
                    SettingsScreenContentKt.applyProfileSelection(settingsState, list, resources, sheetState, firstState, secondState, thirdState, fourthState, fifthState, sixthState, new ProfileSelection(profile.id));
                } else {
                    // Opening the profile uses only the list, resources, callback, sheetState and
                    // sixthState. The other five states are not passed on this path.
                    SettingsScreenContentKt.openProfile(list, resources, callback, sheetState, sixthState, profile);
                }
                return unit;
            }
        }
    }
    /**
     * Takes kind from the caller. Passing 0 here would make invoke cast these slots to the
     * live-screen types, so the slot types must match the chosen kind.
     */
    public LiveScreenComposable(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, androidx.compose.runtime.MutableState firstState, androidx.compose.runtime.MutableState secondState, androidx.compose.runtime.MutableState thirdState, androidx.compose.runtime.MutableState fourthState, kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        focusState = first;
        sidebarState = second;
        derivedState = third;
        categoryState = fourth;
        listState = fifth;
        sidebarPanel = sixth;
        navigator = seventh;
        screenState = firstState;
        categoryFocus = secondState;
        groupFocus = thirdState;
        panelFocus = fourthState;
        liveViewModel = callback;
    }
}
