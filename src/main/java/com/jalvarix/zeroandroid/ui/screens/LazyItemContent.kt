package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvarix.zeroandroid.playback.PlaybackController
import com.jalvarix.zeroandroid.playback.PlaybackSnapshot
import kotlinx.coroutines.flow.StateFlow

/**
 * One entry of [LazyItemsBlock]'s row: the playback snapshot at its index, named through
 * [itemMap] by its id (the id itself otherwise). The entry whose id [selectedState] holds is marked
 * (brighter with [highlighted]) and takes [focusRequester], the first entry while none is selected;
 * with [enabled] the entries take focus, and OK on one hands its index and snapshot to [onSelect].
 * No screen of the app lists playback snapshots, so nothing draws this row yet.
 */
class LazyItemContent(
    items: List<*>, query: String?, focusRequester: FocusRequester, itemMap: Map<*, *>, selectedState: MutableState<*>,
    enabled: Boolean, highlighted: Boolean, firstState: MutableState<*>, secondState: MutableState<*>, player: PlaybackController,
    onSelect: (Any?, Any?) -> Any?, thirdState: MutableState<*>, fourthState: MutableState<*>, flow: StateFlow<*>,
) : (LazyItemScope, Int, Composer, Int) -> Unit by indexedItemContent({ index ->
    val snapshot = items[index] as PlaybackSnapshot
    val selected = selectedState.value == snapshot.id
    val holdsFocus = selected || (index == 0 && items.none { (it as PlaybackSnapshot).id == selectedState.value })
    Text(
        (itemMap[snapshot.id] ?: snapshot.id).toString(),
        color = if (selected) Color(0xFF10141C) else Color.White,
        fontSize = 15.sp,
        maxLines = 1,
        modifier = Modifier.then(if (holdsFocus) Modifier.focusRequester(focusRequester) else Modifier)
            .focusProperties { canFocus = enabled }
            .clickable { onSelect(index, snapshot) }
            .background(if (!selected) Color(0xFF1A2030) else if (highlighted) Color(0xFFFFFFFF) else Color(0xFFB8C4D6), RoundedCornerShape(6.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp),
    )
})

/** An entry's composable body as the Function4 a lazy list's items take (scope, index, composer, changed). */
private fun indexedItemContent(body: @Composable LazyItemScope.(Int) -> Unit): (LazyItemScope, Int, Composer, Int) -> Unit {
    val lambda = body as ComposableLambda
    return { scope, index, composer, changed -> lambda(scope, index, composer, changed) }
}
