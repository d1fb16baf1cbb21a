/*
 * Sets the fourth enabled flag in a preferences edit to the captured Boolean value.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class WriteEnabledFlagFour(
    private val value: Boolean,
) {
    operator fun invoke(prefs: MutablePreferences) {
        prefs[PreferenceKeys.ENABLED_FLAG_FOUR] = value
    }
}
