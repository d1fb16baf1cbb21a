/*
 * Emits the stored integer preference once for every upstream Preferences snapshot.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ReadIntPref(
    private val upstream: Flow<Preferences>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect { prefs ->
            val result: Int = (prefs[PreferenceKeys.INT_PREF] ?: 0)
            collector.emit(result)
        }
    }
}
