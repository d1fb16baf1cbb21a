/*
 * Writes the constructor's boolean to PRIMARY_FLAG within a mutable preferences edit.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class SetFlagEdit(private val enabled: Boolean) {
    fun apply(prefs: MutablePreferences) {
        prefs[PreferenceKeys.PRIMARY_FLAG] = enabled
    }
}
