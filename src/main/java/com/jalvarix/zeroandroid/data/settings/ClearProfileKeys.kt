package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

internal class ClearProfileKeys(
    private val profileId: String,
    private val settingsStore: SettingsStore,
) {
    operator fun invoke(prefs: MutablePreferences) {
        // The key sweep is skipped for "default"; the scoped-copy removal below runs for every
        // profile.
        if (profileId != "default") {
            // Drop every key that belongs to this profile.
            val keysToRemove =
                prefs.asMap().keys.filter { key ->
                    ProfileHelper.profileOf(profileId, key.name) != null
                }
            // The matching keys are listed first, so no removal happens while the map is being
            // filtered.
            keysToRemove.forEach { key -> prefs.remove(key) }
        }
        // Remove the profile-scoped copies of the known per-profile keys.
        EpgProgram.keys
            .filter { name -> ProfileHelper.profileKeys.contains(name) }
            .forEach { name -> prefs.remove(settingsStore.profileKey(profileId, name)) }
    }
}
