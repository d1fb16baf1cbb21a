/*
 * Saves the live up/down key mode into settings, copying every other setting unchanged.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.settings.LiveUpDownKeyMode
import com.jalvarix.zeroandroid.data.settings.SettingsStore

suspend fun upDownKeyModeSaver(
    store: SettingsStore,
    mode: LiveUpDownKeyMode
) {
    store.update {
        store.edit { settings -> settings.copy(liveUpDownKeyMode = mode) }
    }
}
