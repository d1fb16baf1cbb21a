/*
 * Coroutine body that gives up on a pending grid focus when its target item is missing and the
 * poster grid load has failed. It reads pendingGridFocusIndex and does nothing if it is null. If
 * the snapshot is null, or has no item at that index, and mediaPosterGridLoadFailed is true, it
 * hands all the focus state to MediaBrowseScreen.settlePendingGridFocus with the target index and
 * true. Otherwise nothing changes here.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.paging.l0_2
import kotlinx.coroutines.CoroutineScope

class PendingGridFocusCoroutine(
    private val latestItemSnapshot: l0_2<*>?,
    private val mediaPosterGridLoadFailed: Boolean,
    private val pendingGridFocusIndex: MutableState<Int?>,
    private val requestedGridFocusIndexRef: IntArray,
    private val requestedGridFocusAnimateScrollIndexRef: IntArray,
    private val requestedGridFocusAnimateScrollRef: BooleanArray,
    private val requestedGridFocusIndex: MutableState<Int?>,
    private val pendingGridFocusItemId: MutableState<String?>,
    private val pendingGridFocusAnchorRow: MutableState<Int?>,
    private val pendingGridFocusKeepsViewportWhileLoading: MutableState<Boolean>,
    private val queuedGridVerticalMoves: MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val targetIndex = pendingGridFocusIndex.value ?: return
        // Example: target 40 with 25 loaded items and a failed load is settled; the same case
        // without a failed load, or an item present at 40, changes nothing.
        if (
            latestItemSnapshot?.getOrNull(targetIndex) == null &&
            mediaPosterGridLoadFailed
        ) {
            MediaBrowseScreen.settlePendingGridFocus(
                requestedGridFocusIndexRef,
                requestedGridFocusAnimateScrollIndexRef,
                requestedGridFocusAnimateScrollRef,
                pendingGridFocusIndex,
                requestedGridFocusIndex,
                pendingGridFocusItemId,
                pendingGridFocusAnchorRow,
                pendingGridFocusKeepsViewportWhileLoading,
                queuedGridVerticalMoves,
                targetIndex,
                true,
            )
        }
    }
}
