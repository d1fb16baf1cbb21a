/*
 * Turns each UiPreferences emission into one Boolean, emitted in the same order as upstream.
 */
package com.jalvarix.zeroandroid.data.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ReadFlagPref(
    private val upstream: Flow<UiPreferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { ui ->
            val result: Boolean = (ui.homeBestKnownProgramsEnabled && ui.programmeArtworkEnabled)
            collector.emit(result)
        }
    }
}
