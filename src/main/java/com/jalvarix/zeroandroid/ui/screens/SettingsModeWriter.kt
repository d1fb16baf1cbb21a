/*
 * Sets the library preparation mode by copying the settings given to the update lambda, with only
 * that field changed, and passes false.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.settings.LibraryPreparationMode

private suspend fun SettingsModeWriter(
    container: AppContainer,
    mode: LibraryPreparationMode,
) {
    container.settingsRepository.updateSettings(
        { settings -> settings.copy(libraryPreparationMode = mode) },
        false,
    )
}
