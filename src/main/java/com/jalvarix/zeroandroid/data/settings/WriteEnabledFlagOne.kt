/*
 * Writes the captured Boolean to the first enabled-flag key of a preferences edit.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class WriteEnabledFlagOne(
    private val value: Boolean,
) {
    operator fun invoke(prefs: MutablePreferences) {
        prefs[PreferenceKeys.ENABLED_FLAG_ONE] = value
    }
}
