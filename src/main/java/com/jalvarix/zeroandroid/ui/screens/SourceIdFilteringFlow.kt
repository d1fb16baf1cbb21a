package com.jalvarix.zeroandroid.ui.screens

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only the values whose event belongs to [sourceId].
 */
class SourceIdFilteringFlow(
    val upstream: FlowCollector<Pair<SourceEvent?, *>>,
    val sourceId: String,
) : FlowCollector<Pair<SourceEvent?, *>> {
    override suspend fun emit(value: Pair<SourceEvent?, *>) {
        // Values with a null event are dropped, because a null sourceId never equals the non-null
        // sourceId.
        if (value.first?.sourceId == sourceId) {
            upstream.emit(value)
        }
    }
}
