/*
 * Stores the given AuthMode's name string under the MODE preference key, replacing whatever mode
 * value was stored before.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences
import auth.AuthMode

internal class SetModeNameEdit(
  private val mode: AuthMode,
) {
  internal operator fun invoke(prefs: MutablePreferences) {
    prefs[PreferenceKeys.MODE] = mode.name
  }
}
