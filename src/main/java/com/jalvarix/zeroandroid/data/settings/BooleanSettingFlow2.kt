/*
 * Adapts a Preferences flow to a Boolean flow by forwarding the ENABLED_FLAG value, reading an
 * absent key as false.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

private class BooleanSettingFlow2(
    private val upstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        upstream.emit(value[PreferenceKeys.ENABLED_FLAG] ?: false)
    }
}
