/*
 * Writes the value property of the given ChannelNumbering under the NUMBERING preference key,
 * replacing any previously stored numbering.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

internal class SetNumberingEdit(
  private val numbering: ChannelNumbering,
) {
  internal operator fun invoke(prefs: MutablePreferences) {
    prefs[PreferenceKeys.NUMBERING] = numbering.value
  }
}
