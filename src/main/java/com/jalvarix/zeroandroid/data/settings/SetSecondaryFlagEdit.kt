/*
 * Writes the constructor's boolean to SECONDARY_FLAG within a mutable preferences edit, replacing
 * any earlier value.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class SetSecondaryFlagEdit(private val enabled: Boolean) {
    fun apply(prefs: MutablePreferences) {
        prefs[PreferenceKeys.SECONDARY_FLAG] = enabled
    }
}
