/*
 * Maps each UiPreferences value to its nullable stateFlag and emits it downstream, passing null on
 * unchanged.
 */
package com.jalvarix.zeroandroid.data.settings

import kotlinx.coroutines.flow.FlowCollector

private class StateFlagFlow(
    private val upstream: FlowCollector<Boolean?>
) : FlowCollector<UiPreferences> {

    override suspend fun emit(value: UiPreferences) {
        upstream.emit(value.stateFlag)
    }
}
