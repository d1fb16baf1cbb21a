/*
 * Sets or clears STORED_KIND. A null kind removes the key, so there is no entry, and otherwise the
 * kind's value is stored.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.MutablePreferences

private class SetKindEdit(
    private val kind: StoredKind?
) {

    fun apply(prefs: MutablePreferences) {
        if (kind == null) {
            prefs.remove(PreferenceKeys.STORED_KIND)
        } else {
            prefs[PreferenceKeys.STORED_KIND] = kind.value
        }
    }
}
