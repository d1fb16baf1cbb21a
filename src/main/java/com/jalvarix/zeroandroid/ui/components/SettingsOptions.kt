package com.jalvarix.zeroandroid.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalvarix.zeroandroid.data.settings.AppFontWeight

/** A settings row's entry: its [key] ("settings:<page>:<setting>:<value>") and the state of its value. */
class SettingEntry(val key: String, val valueState: State<Any?>)

/** A setting's option as its row shows it: a [label] and a preview drawn after it. */
class SettingsOption(val label: String, val trailing: @Composable () -> Unit)

/** A font weight offered in [palette]. */
class FontChoice(val palette: AppPalette, val weight: AppFontWeight)
