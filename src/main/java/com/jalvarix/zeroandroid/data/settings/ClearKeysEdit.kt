/*
 * Removes the seven CLEARABLE preference keys from a mutable preferences snapshot when invoked,
 * all within the same edit; a key that is already absent is simply left absent.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

internal class ClearKeysEdit(
  private val settings: SettingsStore,
) {
  internal operator fun invoke(prefs: MutablePreferences) {
    prefs.remove(PreferenceKeys.CLEARABLE_1)
    prefs.remove(PreferenceKeys.CLEARABLE_2)
    prefs.remove(PreferenceKeys.CLEARABLE_3)
    prefs.remove(PreferenceKeys.CLEARABLE_4)
    prefs.remove(PreferenceKeys.CLEARABLE_5)
    prefs.remove(PreferenceKeys.CLEARABLE_6)
    prefs.remove(PreferenceKeys.CLEARABLE_7)
  }
}
