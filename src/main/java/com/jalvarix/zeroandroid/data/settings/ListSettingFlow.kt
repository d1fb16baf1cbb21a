/*
 * Maps each Preferences snapshot to a list of strings by passing the raw PROXY_SCOPES value to
 * ProxyScopeParser.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import parsing.ProxyScopeParser

private class ListSettingFlow(
    private val upstream: FlowCollector<List<String>>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // When the key is unset, the lookup yields null, and the parser receives that null as is.
        upstream.emit(
            ProxyScopeParser.parse(
                value[PreferenceKeys.PROXY_SCOPES]
            )
        )
    }
}
