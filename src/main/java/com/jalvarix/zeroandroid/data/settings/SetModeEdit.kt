/*
 * Persists the given PlaybackDynamicRangeMode under the PLAYBACK_DYNAMIC_RANGE key by storing its
 * name string, replacing any earlier value.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

internal class SetModeEdit(
  private val mode: PlaybackDynamicRangeMode,
) {
  internal operator fun invoke(prefs: MutablePreferences) {
    prefs[PreferenceKeys.PLAYBACK_DYNAMIC_RANGE] = mode.name
  }
}
