@file:JvmName("ListKeyNavigationKt")

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * At a held repeat on the list's edge: the list scrolls back to [lastVisibleItem], the row of its last
 * key, which is then selected (the first of [visibleItems] from the end); false when there is none.
 */
fun scrollByKey(
    visibleItems: List<*>, lastVisibleItem: Int, firstVisibleItem: Int, seek: SeekController,
    holder: ScrollJobHolder, scope: CoroutineScope, listState: LazyListState, onSelect: (Any?) -> Any?,
): Boolean {
    val key = visibleItems.lastOrNull() ?: return false
    holder.job?.cancel()
    holder.target = key
    holder.cancelled = false
    holder.job = scope.launch { listState.scrollToItem(lastVisibleItem) }
    seek.lastKey = key as? String
    onSelect(key)
    return true
}
