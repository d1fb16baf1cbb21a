/*
 * Factory whose invoke builds a new LiveLoadedRenderNavigationActions from 22 action objects on
 * every call. All of them are wired to the same screen and list state, view model, navigator,
 * focus requesters and mutable states captured by the constructor. Nothing is cached, so repeated
 * calls give distinct action instances that share the captured objects. Each captured object goes
 * only to the actions that take it; for example, repeatState reaches only LiveKeyHandler.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.content.Context;

// Builds the navigation callbacks for the loaded live screen.
public final class LiveNavigationFactory implements kotlin.jvm.functions.Function0 {
    /**
     * screenState is passed to most of the actions. screen has the same type but is kept as a
     * separate field and is passed only to LiveKeyHandler and LiveErrorHandler.
     */
    public final ScreenState2 screenState;
    public final LiveViewModel liveViewModel;
    public final SidebarState sidebarState;
    public final RepeatState repeatState;
    public final LiveLoadedDerivedState derivedState;
    public final CategoryState categoryState;
    public final ListState listState;
    public final Navigator navigator;
    public final FocusState2 focusState;
    public final Context context;
    public final ScreenState2 screen;
    public final PendingNavigation pendingNavigation;
    public final androidx.compose.runtime.MutableState categoryFocus;
    public final SidebarPanel sidebarPanel;
    public final androidx.compose.ui.focus.FocusRequester rowFocus;
    public final androidx.compose.ui.focus.FocusRequester groupFocus;
    /**
     * A FocusRequester, passed as the third requester, after rowFocus and groupFocus, to both
     * LiveScreenComposable and LiveFocusComposable.
     */
    public final androidx.compose.ui.focus.FocusRequester focusManager;
    /**
     * A read-only State, used only by LiveSheetAction.
     */
    public final androidx.compose.runtime.State sheetState;
    /**
     * Used by both PlaybackStateAction and LiveRelayHandler.
     */
    public final PlaybackState playbackState;
    /**
     * Used by LiveRelayHandler and by the second LiveListAction, the one built with relay as its
     * first argument.
     */
    public final LiveRelay relay;
    /**
     * pendingState, resultState, panelFocus and statusState are passed only to LiveKeyHandler and
     * LivePendingNavigationAction, so these two actions work on the same state objects.
     */
    public final androidx.compose.runtime.MutableState pendingState;
    public final androidx.compose.runtime.MutableState resultState;
    public final androidx.compose.ui.focus.FocusRequester panelFocus;
    public final androidx.compose.runtime.MutableState statusState;
    public final androidx.compose.runtime.MutableState errorState;
    /**
     * Stores each argument as given, with no checks. invoke reads the fields again every time it
     * runs.
     */
    public LiveNavigationFactory(final ScreenState2 screenState, final LiveViewModel liveViewModel, final SidebarState sidebarState, final RepeatState repeatState, final LiveLoadedDerivedState derivedState, final CategoryState categoryState, final ListState listState, final Navigator navigator, final FocusState2 focusState, final Context context, final ScreenState2 screen, final PendingNavigation pendingNavigation, final androidx.compose.runtime.MutableState categoryFocus, final SidebarPanel sidebarPanel, final androidx.compose.ui.focus.FocusRequester rowFocus, final androidx.compose.ui.focus.FocusRequester groupFocus, final androidx.compose.ui.focus.FocusRequester focusManager, final androidx.compose.runtime.State sheetState, final PlaybackState playbackState, final LiveRelay relay, final androidx.compose.runtime.MutableState pendingState, final androidx.compose.runtime.MutableState resultState, final androidx.compose.ui.focus.FocusRequester panelFocus, final androidx.compose.runtime.MutableState statusState, final androidx.compose.runtime.MutableState errorState) {
        this.screenState = screenState;
        this.liveViewModel = liveViewModel;
        this.sidebarState = sidebarState;
        this.repeatState = repeatState;
        this.derivedState = derivedState;
        this.categoryState = categoryState;
        this.listState = listState;
        this.navigator = navigator;
        this.focusState = focusState;
        this.context = context;
        this.screen = screen;
        this.pendingNavigation = pendingNavigation;
        this.categoryFocus = categoryFocus;
        this.sidebarPanel = sidebarPanel;
        this.rowFocus = rowFocus;
        this.groupFocus = groupFocus;
        this.focusManager = focusManager;
        this.sheetState = sheetState;
        this.playbackState = playbackState;
        this.relay = relay;
        this.pendingState = pendingState;
        this.resultState = resultState;
        this.panelFocus = panelFocus;
        this.statusState = statusState;
        this.errorState = errorState;
    }
    @Override
    public final Object invoke() {
        // Arguments are positional, so their order decides which slot of
        // LiveLoadedRenderNavigationActions each action fills. The two LiveListAction objects and
        // the two LiveCategoryAction objects are built with different constructors and arguments.
        // The LiveScreenComposable here uses its kind-0 constructor, which stores screenState in
        // its screenState slot. It also stores rowFocus, groupFocus and focusManager in its
        // categoryFocus, groupFocus and panelFocus slots.
        return new LiveLoadedRenderNavigationActions(new LiveKeyHandler(this.screenState, this.liveViewModel, this.sidebarState, this.repeatState, this.derivedState, this.categoryState, this.listState, this.navigator, this.focusState, this.context, this.screen, this.pendingNavigation, this.categoryFocus, this.sidebarPanel, this.pendingState, this.resultState, this.panelFocus, this.statusState), new DerivedStateNavigatorAction(0, this.derivedState, this.navigator), new LiveCategoryAction(this.sidebarState, this.focusState, this.derivedState, this.categoryState, this.navigator), new LiveSidebarAction(this.derivedState, this.sidebarState, this.focusState, 0), new ProxyStatus(this.screenState, this.listState, this.sidebarState, 16), new LiveRowFocusAction(this.screenState, this.listState, this.categoryState, this.sidebarState, this.rowFocus, this.derivedState, this.sidebarPanel, this.focusState, 0), new LiveGroupFocusAction(this.groupFocus, this.categoryState, this.screenState, this.listState, this.liveViewModel, this.sidebarPanel, this.sidebarState, this.focusState, this.derivedState), new LiveScreenComposable(this.rowFocus, this.groupFocus, this.focusManager, this.liveViewModel, this.navigator, this.listState, this.sidebarState, this.focusState, this.derivedState, this.screenState, this.sidebarPanel, this.categoryState), new LiveContextAction(this.listState, this.categoryState, this.screenState, this.sidebarState, this.liveViewModel, this.context, this.sidebarPanel, this.derivedState, this.navigator, this.focusState), new LiveListAction(this.listState, this.categoryState, this.screenState, this.liveViewModel, this.context), new LiveListSidebarAction(this.listState, this.sidebarState, this.liveViewModel, this.derivedState, this.categoryState, this.screenState, this.navigator, this.focusState), new LiveSheetAction(this.categoryState, this.sidebarPanel, this.sidebarState, this.focusState, this.derivedState, this.navigator, this.sheetState, this.screenState, 0), new PlaybackStateAction(this.playbackState, 0), new LiveFocusComposable(this.rowFocus, this.groupFocus, this.focusManager, this.liveViewModel, this.navigator, this.listState, this.sidebarState, this.focusState, this.derivedState, this.screenState, this.sidebarPanel, this.categoryState), new ListScreenAction(this.listState, this.screenState, 0), new LivePendingNavigationAction(this.listState, this.categoryState, this.derivedState, this.navigator, this.pendingNavigation, this.categoryFocus, this.focusState, this.screenState, this.sidebarState, this.pendingState, this.resultState, this.liveViewModel, this.panelFocus, this.statusState), new LiveRelayHandler(this.derivedState, this.sidebarState, this.focusState, this.categoryState, this.relay, this.listState, this.screenState, this.liveViewModel, this.navigator, this.sidebarPanel, this.playbackState), new LiveListAction(this.relay, this.sidebarState, this.listState, this.screenState, this.derivedState, 0), new LiveErrorHandler(this.context, this.errorState, this.liveViewModel, this.navigator, this.listState, this.sidebarState, this.focusState, this.derivedState, this.screenState, this.screen, this.sidebarPanel, this.categoryState), new LiveCategoryPanelAction(this.sidebarPanel, this.sidebarState, this.focusState, this.derivedState, this.categoryState, this.navigator), new LiveCategoryAction(this.listState, this.derivedState, this.categoryState, this.screenState, this.navigator, 0), new DerivedStateAction(1, this.derivedState));
    }
}
