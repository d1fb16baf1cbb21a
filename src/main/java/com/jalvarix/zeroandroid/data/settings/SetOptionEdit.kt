/*
 * Saves a StartupChannelMode as two keys in one edit: an enabled flag that is false only for OFF,
 * and the name of the mode's playbackMode.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

internal class SetOptionEdit(
  private val option: StartupChannelMode,
) {
  internal operator fun invoke(prefs: MutablePreferences) {
    prefs[PreferenceKeys.STARTUP_CHANNEL_ENABLED] = option != StartupChannelMode.OFF
    prefs[PreferenceKeys.STARTUP_CHANNEL_MODE] = option.playbackMode.name
  }
}
