package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.jalvarix.zeroandroid.ui.focus.FocusRecoveryRegistry

internal suspend fun requestInitialCategoryFocus(
    active: Boolean,
    focusRecoveryRegistry: FocusRecoveryRegistry?,
    initialFocusRequested: MutableState<Boolean>,
    homeOpen: State<Boolean>,
    selectedCategoryFocusRequester: FocusRequester,
) {
    if (!active) {
        return
    }
    // Only the first activation requests category focus.
    if (initialFocusRequested.value) {
        return
    }
    // Set before the frame wait, so a repeat call during the wait returns early.
    initialFocusRequested.value = true
    if (!homeOpen.value) {
        // While the home view is closed the one-time request is consumed without moving focus.
        return
    }
    // Wait two frames before requesting focus.
    repeat(2) {
        withFrameNanos {}
    }
    // The registry is asked first, then the requester; failures from requestFocus are swallowed.
    focusRecoveryRegistry?.requestFocus("settings:category-pane")
    runCatching {
        selectedCategoryFocusRequester.requestFocus()
    }
}
