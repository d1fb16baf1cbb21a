package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp

/** Which row of an [ItemList] holds focus (-1 for none). */
class ItemListState {
    val focusedIndex = mutableIntStateOf(-1)
}

/** What OK on a row of an [ItemList] does with its item. */
class ItemListActions(val onSelect: (Any?) -> Unit)

/** A list of [items], each drawn by [content] (with its index and [actions]) and keyed by [key]; it follows which row has focus in [state]. */
@Composable
fun ItemList(
    items: List<*>,
    key: (Any?) -> Any?,
    listState: LazyListState,
    state: ItemListState,
    actions: ItemListActions,
    content: @Composable (item: Any?, index: Any?, actions: Any?) -> Any?,
) {
    LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        itemsIndexed(items, key = { _, item -> key(item) ?: item.hashCode() }) { index, item ->
            androidx.compose.foundation.layout.Box(Modifier.onFocusChanged { if (it.hasFocus) state.focusedIndex.intValue = index }) {
                content(item, index, actions)
            }
        }
    }
}
