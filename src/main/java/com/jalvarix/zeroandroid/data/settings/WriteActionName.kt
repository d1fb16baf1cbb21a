/*
 * Writes the action choice's name string under the action key of a preferences edit.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class WriteActionName(
    private val value: ActionChoice,
) {
    operator fun invoke(prefs: MutablePreferences) {
        prefs[PreferenceKeys.ACTION] = value.name
    }
}
