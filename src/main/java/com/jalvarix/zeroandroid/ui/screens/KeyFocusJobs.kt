package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/** The gap between a list's sections that a focus move keeps in view. */
object FocusSpacing {
    const val VALUE = 6f
}

/** Brings section [target] of [listState] into view, then focuses it through [requester]. */
class FocusRequestJob(
    private val target: Int,
    private val listState: LazyListState,
    private val requester: FocusRequester,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (listState.layoutInfo.visibleItemsInfo.none { it.index == target }) listState.scrollToItem(target)
        FocusRequests.awaitAndRequestFocus(requester)
    }
}

/** Focuses the area [target] of [group] (its requester in focusByKey). */
class FocusRequestCoroutine(
    private val group: FocusGroup,
    private val target: FocusTarget,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (group.focusByKey[target] as? FocusRequester)?.let { FocusRequests.awaitAndRequestFocus(it) }
    }
}

/** A row of a grid that the D-pad walks: its [items], left to right. */
class NavigationRow(@JvmField val items: List<*>)

/** Focus moves in a grid of rows ([items]), whose cells take their requesters from [itemFocus] under [key]. */
object FocusNavigation {
    /** The [itemFocus] key of cell [index] in row [row] of the grid named [key]. */
    fun keyOf(key: String, row: Int, index: Int) = "$key:$row:$index"

    /** Focuses cell [index] of row [row]. */
    @JvmStatic
    fun focusItem(
        items: List<*>, scope: CoroutineScope, key: String, horizontal: Boolean, firstFocus: FocusRequester, itemFocus: Map<*, *>,
        listState: LazyListState, focusTargets: List<*>, row: Int, index: Int,
    ) {
        val requester = itemFocus[keyOf(key, row, index)] as? FocusRequester ?: return
        scope.launch { FocusRequests.awaitAndRequestFocus(requester) }
    }

    /** Brings row [row] into view and focuses its first cell ([focusTargets] holds each row's). */
    @JvmStatic
    fun focusRow(
        items: List<*>, scope: CoroutineScope, key: String, horizontal: Boolean, firstFocus: FocusRequester, itemFocus: Map<*, *>,
        focusTargets: List<*>, listState: LazyListState, row: Int,
    ) {
        val requester = focusTargets.getOrNull(row) as? FocusRequester ?: return
        scope.launch { FocusRequestJob(row, listState, requester, null).invoke(this) }
    }
}

/** Leaves the grid upward: scrolls it back to its top row and focuses [requester] (what lies above). */
class FocusScrollTask(
    private val requester: FocusRequester,
    private val focusTargets: List<*>,
    private val listState: LazyListState,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (focusTargets.isNotEmpty()) listState.scrollToItem(0)
        FocusRequests.awaitAndRequestFocus(requester)
    }
}
