/*
 * Rewrites the stored SyncTourChoice within a preferences edit. It first seeds missing capability
 * state, then applies the caller's transform, and writes the result only on change, with the
 * schemaVersion bumped.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class UpdateCapabilityState(
    private val settingsStore: SettingsStore,
    private val capability: f7.o,
    private val transform: (SyncTourChoice) -> SyncTourChoice,
    private val markTourReviewed: Boolean
) {

    fun apply(prefs: MutablePreferences) {
        val current = settingsStore.readChoice(prefs)
        // A choice without capability state takes requiredFeatures and enhancedFeatures from
        // capability.a and capability.b, with the LEGACY_EFFECTIVE origin.
        val base = if (current.hasCapabilityState) {
            current
        } else {
            current.copy(
                requiredFeatures = capability.a,
                enhancedFeatures = capability.b,
                origin = LibraryPreparationOrigin.LEGACY_EFFECTIVE,
            )
        }
        val next = transform(base)

        // The result is compared with current rather than base, so seeding alone counts as a
        // change. For example, schemaVersion 3 is written back as 4.
        if (next != current) {
            prefs[PreferenceKeys.SYNC_TOUR_CHOICE] =
                SettingsJson.json.encodeToString(
                    SyncTourChoice.serializer(),
                    next.copy(schemaVersion = current.schemaVersion + 1L)
                )
        }
        // Raises REVIEWED_VERSION to at least 1, so an absent key becomes 1 and a stored 5 stays
        // 5.
        if (markTourReviewed) {
            prefs[PreferenceKeys.REVIEWED_VERSION] = maxOf(
                prefs[PreferenceKeys.REVIEWED_VERSION] ?: 0,
                1
            )
        }
    }
}
