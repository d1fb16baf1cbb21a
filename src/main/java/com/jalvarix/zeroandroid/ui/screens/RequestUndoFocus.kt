/*
 * Moves focus to the category visibility undo control, but only when an undo is pending and the
 * drawer is closed.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

suspend fun RequestUndoFocus(
    categoryVisibilityUndo: MutableState<CategoryVisibilityUndo?>,
    categoryVisibilityUndoFocusRequester: FocusRequester,
    drawerOpen: Boolean,
) {
    if (categoryVisibilityUndo.value == null || drawerOpen) return
    // Waits two frames before requesting focus.
    withFrameNanos(androidx.compose.animation.core.s1(23))
    withFrameNanos(androidx.compose.animation.core.s1(23))
    // If the focus request throws, the error is swallowed and nothing else happens.
    runCatching { categoryVisibilityUndoFocusRequester.requestFocus() }
}
