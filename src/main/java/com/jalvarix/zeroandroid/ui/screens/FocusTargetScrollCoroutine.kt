/*
 * Scrolls a strip row to a requested cell and, when asked, moves focus to that cell and reports
 * the request id.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal suspend fun FocusTargetScrollCoroutine(
    focusTarget: StripFocusTarget?,
    row: StripRow,
    animateStripScroll: Boolean,
    onFocusLanded: (Int) -> Unit,
    rowState: LazyListState,
    focusRequesterFor: (String, String) -> FocusRequester?,
) {
    val target = focusTarget ?: return
    if (row.content.items.isEmpty()) return
    // Clamps the target into the row's items, so index 9 with 4 items lands on cell 3.
    val cellIndex = target.index.coerceIn(0, row.content.items.lastIndex)
    // Suspends until the next frame before the first scroll.
    withFrameNanos { }
    rowState.scrollToIndex(cellIndex, animateStripScroll && target.animate)
    if (!target.requestFocus) return

    focusCell(row, focusRequesterFor, cellIndex)
    onFocusLanded(target.requestId)
    // After focus moves, waits one more frame and jumps to the same cell without animation.
    withFrameNanos { }
    rowState.scrollToIndex(cellIndex, false)
}
