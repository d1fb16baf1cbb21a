/*
 * Saves the chosen startup channel mode and then, only when a clock format was picked, runs a
 * synced clock update that pairs an action with a callback.
 */
package com.jalvarix.zeroandroid.ui.screens.onboarding

import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import com.jalvarix.zeroandroid.data.settings.StartupChannelMode
import com.jalvarix.zeroandroid.data.sync.ClockSetAction
import com.jalvarix.zeroandroid.data.sync.ClockSyncCallback

/**
 * The settings write runs before the early return, so the startup mode is saved even without a
 * clock choice; if that write throws, the clock step never runs.
 */
suspend fun saveStartup(
    container: AppContainer,
    chosenStartup: StartupChannelMode,
    clockPicked: Boolean,
    chosenClock: AppTimeFormat,
) {
    container.settingsRepository.setStartupChannelMode(chosenStartup)
    if (!clockPicked) return // no clock choice was made
    // The action and the callback both get the same format and repository, each with null as its
    // third argument.
    container.syncRepository.runSynced(
        ClockSetAction(chosenClock, container.syncRepository, null),
        ClockSyncCallback(chosenClock, container.syncRepository, null),
    )
}
