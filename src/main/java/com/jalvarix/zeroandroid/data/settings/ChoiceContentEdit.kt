/*
 * Applies a FullscreenPlayer choice for one content entry to mutable preferences, using the key
 * from SettingsStore.keyFor.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class ChoiceContentEdit(
    private val choice: FullscreenPlayer,
    private val settingsStore: SettingsStore,
    private val content: SettingsContent
) {
    fun apply(prefs: MutablePreferences) {
        // DEFAULT is never written: the key is removed, so only non-default choices take an entry.
        if (choice == FullscreenPlayer.DEFAULT) {
            prefs.remove(settingsStore.keyFor(content))
        } else {
            prefs[settingsStore.keyFor(content)] = choice.value
        }
    }
}
