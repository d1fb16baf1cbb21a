/*
 * Writes a minutes value into a preferences edit through EntitlementStore.write.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences
import com.jalvarix.zeroandroid.data.entitlements.EntitlementStore

private class WriteMinutesEntitlement(
    private val value: Int,
) {
    operator fun invoke(prefs: MutablePreferences) {
        // The value is clamped first, so 2 is written as 5 and 45 as 30.
        EntitlementStore.write(
            value.coerceIn(5, 30),
            prefs,
            PreferenceKeys.MINUTES,
        )
    }
}
