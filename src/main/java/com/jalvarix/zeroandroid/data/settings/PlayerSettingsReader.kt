package com.jalvarix.zeroandroid.data.settings

import android.content.Context

/** The player's buffering choices: a small or medium prefetch buffer instead of the large default. */
data class PlayerSettings(val smallPrefetchBuffer: Boolean, val mediumPrefetchBuffer: Boolean)

object PlayerSettingsReader {
    const val PREFS = "zero_player_settings"

    fun read(context: Context): PlayerSettings {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val size = prefs.getString("prefetch_buffer", "large")
        return PlayerSettings(size == "small", size == "medium")
    }
}
