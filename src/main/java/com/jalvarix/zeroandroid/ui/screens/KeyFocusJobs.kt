package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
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
