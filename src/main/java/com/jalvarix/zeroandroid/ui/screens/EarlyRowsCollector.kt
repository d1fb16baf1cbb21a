package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.discover.DiscoverResult
import com.jalvarix.zeroandroid.data.discover.LoadState
import kotlin.jvm.internal.Ref

/** Shows a streamed result as early rows unless the current result is already ready. */
internal fun EarlyRowsCollector(
    showingEarlyRows: Ref.BooleanRef,
    state: RowState,
    spec: RowSpec,
    startedAt: Long,
    result: DiscoverResult,
) {
    when {
        // Once the current result is ready, early rows are no longer started.
        !showingEarlyRows.element && state.currentResult()?.loadState == LoadState.READY -> return
        else -> {
            // Once set, later results skip the ready check, so each further streamed result keeps
            // replacing the rows.
            showingEarlyRows.element = true
            state.showRows(result, spec.rowOptions)
            RowLogger.logTiming(spec.name, "early rows", result, startedAt)
        }
    }
}
