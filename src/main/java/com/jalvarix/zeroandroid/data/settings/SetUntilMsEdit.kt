/*
 * Writes the given millisecond timestamp to UNTIL_MS inside a preferences edit; for example, -5 is
 * written as 0 and 1500 is written unchanged.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

internal class SetUntilMsEdit(
  private val untilMs: Long,
) {
  internal operator fun invoke(prefs: MutablePreferences) {
    // Negative timestamps are stored as 0.
    val clampedUntil = if (untilMs < 0L) 0L else untilMs
    prefs[PreferenceKeys.UNTIL_MS] = clampedUntil
  }
}
