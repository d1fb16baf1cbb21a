/*
 * Wraps a suspending call to SettingsStore.refresh as a block that can be invoked.
 */
package com.jalvarix.zeroandroid.data.settings

private class RefreshSettingsBlock(private val settingsStore: SettingsStore) {

    suspend fun invoke() {
        settingsStore.refresh()
    }
}
