/*
 * Opens the sports hub when that section is enabled and currently selected, otherwise prepares and
 * focuses the live preview; the Boolean reports whether the chosen path completed.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.ui.focus.FocusRequester

suspend fun livePreviewCheckCoroutine(
    state: ScreenState,
    active: CategoryState,
    livePreviewFocusRequester: FocusRequester,
    listState: ListState,
    viewModel: LiveViewModel,
    stateHolder: ScreenStateHolder,
    sidebarState: SidebarState,
    focusState: FocusState2,
    derivedState: LiveLoadedDerivedState,
    shouldContinue: () -> Boolean
): Boolean {
    // The sports hub section takes precedence over the live preview when it is selected.
    if (state.holder.sportsHubSectionEnabled) {
        // A null section or null kind falls through to the live preview path.
        val currentKind = active.selectedSection()?.kind
        if (currentKind != null && isSportsHubKind(currentKind)) {
            // Checked just before opening the hub, so a stopped run opens nothing.
            if (!shouldContinue()) {
                return false
            }
            openSportsHub(listState, state, viewModel)
            return true
        }
    }

    if (
        !prepareLivePreview(
            state,
            listState,
            viewModel,
            stateHolder,
            sidebarState,
            active,
            focusState,
            derivedState,
            shouldContinue
        )
    ) {
        return false
    }

    // Only reached once preparation succeeded, and its result becomes this function's result.
    return focusLivePreview(livePreviewFocusRequester, shouldContinue)
}
