/*
 * Stores both id lists as comma-joined strings under separate keys in one edit.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class WriteIdLists(
    private val value: IdLists,
) {
    operator fun invoke(prefs: MutablePreferences) {
        // For example, ids a and b are stored as a,b.
        prefs[PreferenceKeys.LIVE_IDS] = value.liveIds.joinToString(",")
        prefs[PreferenceKeys.RECORDING_IDS] = value.recordingIds.joinToString(",")
    }
}
