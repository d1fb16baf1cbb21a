/*
 * Writes REMOTE_BUTTONS from a default-constructed RemoteButtons and leaves every other key
 * untouched.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

internal class ResetSettingsEdit {

    fun apply(prefs: MutablePreferences) {

        prefs[PreferenceKeys.REMOTE_BUTTONS] =
            androidx.room.g0_2.i(RemoteButtons())
    }
}
