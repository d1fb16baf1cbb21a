/*
 * Converts the lead time to minutes and passes that number, the edit and the lead-time key to
 * EntitlementStore.write.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences
import com.jalvarix.zeroandroid.data.entitlements.EntitlementStore

private class WriteLeadTime(
    private val value: LeadTime,
) {
    operator fun invoke(prefs: MutablePreferences) {
        EntitlementStore.write(
            value.toMinutes(),
            prefs,
            PreferenceKeys.LEAD_TIME,
        )
    }
}
