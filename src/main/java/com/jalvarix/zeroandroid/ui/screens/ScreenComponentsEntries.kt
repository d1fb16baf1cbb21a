@file:JvmName("ScreenComponentsKt")
@file:JvmMultifileClass

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/** An entry a list screen remembers having opened: its row's [key] and [title]. */
class ScreenEntry(@JvmField val key: String, @JvmField val title: String)

fun requestFocus(requester: FocusRequester) {
    runCatching { requester.requestFocus() }
}

/**
 * Selects [entry] when its key is among [items] (the rows [query] leaves): [selected] takes its key and
 * [onPlay] hears of it, and [pendingFocus] brings its row into view and focuses it once composed (its
 * requester in [lookup] may not be made yet); false when it is not in the list.
 */
fun trySelectEntry(
    query: String?, items: List<*>, listState: LazyListState, lookup: Map<*, *>, holder: ScrollJobHolder,
    onPlay: (Any?) -> Any?, selectedIndex: Int, selected: MutableState<Any?>, message: MutableState<Any?>,
    pendingFocus: MutableState<Any?>, entry: ScreenEntry, @Suppress("UNUSED_PARAMETER") extra: Any?,
): Boolean {
    if (entry.key !in items) return false
    message.value = null
    selected.value = entry.key
    holder.target = entry.key
    pendingFocus.value = entry.key
    onPlay(entry.key)
    return true
}

/** The fallback for an entry no longer in the list: no scroll goes to it, and [onError] tells of it. */
fun selectEntry(holder: ScrollJobHolder, onError: (Any?) -> Any?, entry: ScreenEntry) {
    holder.target = null
    onError(entry)
}
