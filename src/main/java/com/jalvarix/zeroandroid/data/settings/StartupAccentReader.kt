/*
 * Reads the startup cover accent from shared preferences. It returns null when the key is unset
 * instead of getInt's fallback of 0.
 */
package com.jalvarix.zeroandroid.data.settings

fun SettingsStore.readStartupCoverAccent(): Int? {
    val prefs = sharedPreferences().takeIf { prefs ->
        prefs.contains("startup_cover_accent_argb")
    } ?: return null

    return prefs.getInt("startup_cover_accent_argb", 0)
}
