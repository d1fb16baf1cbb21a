package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.jalvarix.zeroandroid.data.discover.DiscoverItem

// The focus return of the Discover strips (FocusTargetScrollCoroutine): the card a strip hands
// focus back to, once the item opened from it closes.

/**
 * A pending focus of the strip [rowKey]: its card [index], scrolled to with an animation when
 * [animate], then focused when [requestFocus]; [requestId] tells one request from the next.
 */
class StripFocusTarget(val rowKey: String, val index: Int, val animate: Boolean, val requestFocus: Boolean, val requestId: Int)

/** A Discover strip as its focus return reads it: the row's section and its cards. */
class StripRow(val content: DiscoverItem)

/** Focuses card [index] of [row] through the requester [focusRequesterFor] gives for the row's key and the card's place. */
fun focusCell(row: StripRow, focusRequesterFor: (String, String) -> FocusRequester?, index: Int) {
    val requester = focusRequesterFor(row.content.key(), index.toString()) ?: return
    runCatching { requester.requestFocus() }
}

/** [scrollToIndex] on this list. */
suspend fun LazyListState.scrollToIndex(index: Int, animate: Boolean) = scrollToIndex(this, index, animate)
