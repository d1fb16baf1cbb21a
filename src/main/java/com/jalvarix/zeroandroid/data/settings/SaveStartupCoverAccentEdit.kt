package com.jalvarix.zeroandroid.data.settings

internal class SaveStartupCoverAccentEdit(
  private val settings: SettingsStore,
  private val argb: Int,
) {
  internal suspend operator fun invoke() {
    val prefs = settings.sharedPreferences()
    // Only writes when the stored accent is missing or differs.
    if (prefs.contains("startup_cover_accent_argb") &&
      prefs.getInt("startup_cover_accent_argb", 0) == argb
    ) {
      // Without the contains check, an argb of 0 would never be written when the key is missing.
      return
    }
    prefs.edit().putInt("startup_cover_accent_argb", argb).apply()
  }
}
