package com.jalvarix.zeroandroid.ui.screens

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Parallelism of one: tasks run one at a time, not necessarily on the same thread.
 */
val sequentialDispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)

/**
 * Resolves the pending rows of the current [LiveState] on [dispatcher], retrying until the
 * results apply to the rows they were computed from, then publishes the state for [newSkip]
 * through [merge] if it changed.
 *
 * Returns null as soon as [key] is no longer the current key.
 */
suspend fun updateLiveState(
    ref: () -> LiveState,
    merge: (LiveState) -> Unit,
    key: Long,
    dedup: () -> Long,
    newSkip: Long,
    newTake: Long,
    newAppended: Long,
    newMediaKeys: ArrayList<MediaKey>,
    newPayloadInputs: Map<Long, List<PayloadInput>>,
    dispatcher: CoroutineDispatcher
): LiveState? {
    var currentState: LiveState
    // Repeats when the rows were replaced during resolution (an identity check) or the results no
    // longer apply.
    do {
        if (!isCurrentKey(key, dedup())) return null
        coroutineContext.ensureActive()
        val rows = ref().rows
        val pending = rows.buildPending(newMediaKeys, newTake, newAppended, newPayloadInputs)
        val results = withContext(dispatcher) { resolvePendingRows(pending) }
        coroutineContext.ensureActive()
        // Checked again after suspending, since the key may have been superseded meanwhile.
        if (!isCurrentKey(key, dedup())) return null
        currentState = ref()
    } while (currentState.rows !== rows || !rows.applyResults(results))

    val updated = currentState.withSkip(newSkip)
    // Equal states are not republished, but are still returned.
    if (updated != currentState) {
        merge(updated)
    }
    return updated
}
