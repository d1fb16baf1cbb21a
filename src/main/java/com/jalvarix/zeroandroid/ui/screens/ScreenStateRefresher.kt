/*
 * Runs a single refresh of the given screen state.
 */
package com.jalvarix.zeroandroid.ui.screens

internal suspend fun ScreenStateRefresher(state: ScreenState) {
    state.refresh()
}
