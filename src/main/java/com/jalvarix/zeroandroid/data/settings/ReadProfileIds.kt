/*
 * Exposes the stored profile-id set as a flow, emitting once per upstream Preferences snapshot
 * without dropping repeats.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReadProfileIds(
    private val upstream: Flow<Preferences>,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect { prefs ->
            val result: Set<String> = (prefs[PreferenceKeys.PROFILE_IDS] ?: emptySet<String>())
            collector.emit(result)
        }
    }
}
