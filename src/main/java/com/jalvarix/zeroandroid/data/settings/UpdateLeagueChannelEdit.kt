package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences
import com.jalvarix.zeroandroid.data.sports.SportsMapper

internal class UpdateLeagueChannelEdit(
  private val leagueId: String,
  private val channelId: String,
) {
  /**
   * The read and the write use the same MutablePreferences, so the update builds on the current
   * stored mapping.
   */
  internal operator fun invoke(prefs: MutablePreferences) {
    // The stored mapping is JSON; an empty object is used when nothing is stored yet.
    prefs[PreferenceKeys.LEAGUE_CHANNELS] =
      SportsMapper.putLeagueChannel(prefs[PreferenceKeys.LEAGUE_CHANNELS] ?: "{}", leagueId, channelId)
  }
}
