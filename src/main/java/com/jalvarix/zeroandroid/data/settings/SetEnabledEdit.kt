/*
 * Stores the given boolean under ENABLED_FLAG, the key that BooleanSettingFlow2 reads back.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class SetEnabledEdit(private val enabled: Boolean) {

    fun apply(prefs: MutablePreferences) {
        prefs[PreferenceKeys.ENABLED_FLAG] = enabled
    }
}
