/*
 * Writes the captured Boolean to the second enabled-flag key of a preferences edit.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class WriteEnabledFlagTwo(
    private val value: Boolean,
) {
    operator fun invoke(prefs: MutablePreferences) {
        prefs[PreferenceKeys.ENABLED_FLAG_TWO] = value
    }
}
