package com.jalvarix.zeroandroid.data.settings

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What the app plays when it starts. */
enum class StartupChannelMode { OFF, LAST_CHANNEL }

/** How clock times are shown: the device's choice, or 12 / 24 hours. */
enum class AppTimeFormat { AUTO, TWELVE_HOUR, TWENTY_FOUR_HOUR }

/**
 * The settings that onboarding writes (startup channel mode, clock format), kept in the app's
 * settings preferences. The settings area owns the full store; this is the part the start-up
 * choices need.
 */
class SettingsRepository(context: Context) {
    private val prefs = context.getSharedPreferences("zero_settings", Context.MODE_PRIVATE)

    val startupChannelMode: StartupChannelMode
        get() = prefs.getString(KEY_STARTUP_MODE, null)?.let { runCatching { StartupChannelMode.valueOf(it) }.getOrNull() } ?: StartupChannelMode.OFF

    val appTimeFormat: AppTimeFormat
        get() = prefs.getString(KEY_TIME_FORMAT, null)?.let { runCatching { AppTimeFormat.valueOf(it) }.getOrNull() } ?: AppTimeFormat.AUTO

    suspend fun setStartupChannelMode(mode: StartupChannelMode) = withContext(Dispatchers.IO) {
        prefs.edit().putString(KEY_STARTUP_MODE, mode.name).commit()
    }

    suspend fun setAppTimeFormat(format: AppTimeFormat) = withContext(Dispatchers.IO) {
        prefs.edit().putString(KEY_TIME_FORMAT, format.name).commit()
    }

    private companion object {
        const val KEY_STARTUP_MODE = "startup_channel_mode"
        const val KEY_TIME_FORMAT = "app_time_format"
    }
}
