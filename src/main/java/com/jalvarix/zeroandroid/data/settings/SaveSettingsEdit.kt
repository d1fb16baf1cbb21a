/*
 * Encodes a SportsSettings value as JSON with SportsSettings.json and stores it under
 * SPORTS_SETTINGS; the copy that is encoded has leagueFilter set to null, so this edit never saves
 * the filter.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences
import com.jalvarix.zeroandroid.data.sports.SportsSettings

internal class SaveSettingsEdit(
  private val settings: SportsSettings,
) {
  internal operator fun invoke(prefs: MutablePreferences) {
    prefs[PreferenceKeys.SPORTS_SETTINGS] =
      SportsSettings.json.encodeToString(
        SportsSettings.serializer(),
        settings.copy(leagueFilter = null),
      )
  }
}
