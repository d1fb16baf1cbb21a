package model

import com.jalvarix.zeroandroid.data.settings.UiPreferences

/** What the app's start tasks read: the settings as the app started with them. */
class AppState(@JvmField val settings: UiPreferences)
