/*
 * Wraps the level, optional hash and digit count in one PinUpdate and passes it to the settings
 * store when invoked.
 */
package com.jalvarix.zeroandroid.data.settings

internal class ApplyPinLevel(
    private val settingsStore: SettingsStore,
    private val level: PinLevel,
    private val pinHash: String?,
    private val pinDigits: Int?,
) {
    suspend operator fun invoke() {
        settingsStore.applyPinUpdate(
            update = PinUpdate(level = level, pinHash = pinHash, pinDigits = pinDigits),
        )
    }
}
