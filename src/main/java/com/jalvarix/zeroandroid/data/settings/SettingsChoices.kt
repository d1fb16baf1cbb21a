package com.jalvarix.zeroandroid.data.settings

/** The accent colour the user picks for the app. */
enum class AccentSetting { BLUE, GREEN, ORANGE, PINK }

/** One value of a multiple-choice setting, under its [key]. */
class SettingOption(val key: String, val value: String)

/** A preset that sets several settings at once, under its [key]. */
class SettingPreset(val key: String, val values: Map<String, String>)
