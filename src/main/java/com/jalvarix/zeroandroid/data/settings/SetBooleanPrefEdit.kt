/*
 * Stores the given enabled flag under the BOOLEAN_SETTING preference key when invoked on a mutable
 * preferences snapshot, replacing any earlier value.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

internal class SetBooleanPrefEdit(
  private val enabled: Boolean,
) {
  internal operator fun invoke(prefs: MutablePreferences) {
    prefs[PreferenceKeys.BOOLEAN_SETTING] = enabled
  }
}
