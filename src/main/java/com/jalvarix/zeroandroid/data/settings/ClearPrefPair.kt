/*
 * Removes both pair keys from a mutable preferences edit, so neither value survives the write.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class ClearPrefPair() {
    operator fun invoke(prefs: MutablePreferences) {
        prefs.remove(PreferenceKeys.PAIR_FIRST)
        prefs.remove(PreferenceKeys.PAIR_SECOND)
    }
}
