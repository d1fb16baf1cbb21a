/*
 * Loads standings for the selected option while the standings tab is active, through a
 * LaunchedEffect that reruns the load whenever one of its keys changes.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalvarix.zeroandroid.data.sports.SportsRepository
import com.jalvarix.zeroandroid.data.sports.StandingsOption

private suspend fun loadSelectedStandings(
    apiKeyConfigured: Boolean,
    prefsLoaded: Boolean,
    selectedStandingsOption: StandingsOption?,
    standingsState: MutableState<StandingsState>,
    activeTab: State<String>,
    repository: SportsRepository,
    refreshNonce: MutableState<*>,
) {
    // A missing API key sets the missing state before the other checks, on any tab.
    if (!apiKeyConfigured) {
        standingsState.value = StandingsMissingApiKey
        return
    }
    // Unloaded prefs or another tab leave the previous state untouched.
    if (!prefsLoaded) {
        return
    }
    if (activeTab.value != "standings") {
        return
    }
    // With no option selected the result is loaded but holds empty content.
    standingsState.value = selectedStandingsOption?.let { option ->
        loadStandingsState {
            fetchStandings(option, repository, refreshNonce)
        }
    } ?: StandingsLoaded(StandingsContent())
}

/** Loads the standings the hub's standings tab asks for, again whenever one of the inputs changes. */
@androidx.compose.runtime.Composable
internal fun StandingsLoadEffect(
    apiKeyConfigured: Boolean,
    prefsLoaded: Boolean,
    selectedStandingsOption: StandingsOption?,
    standingsState: MutableState<StandingsState>,
    activeTab: State<String>,
    repository: SportsRepository,
    refreshNonce: MutableState<*>,
) {
    // A changed key cancels any running load and starts a new one; bumping refreshNonce forces a
    // reload with the same inputs.
    androidx.compose.runtime.LaunchedEffect(apiKeyConfigured, prefsLoaded, selectedStandingsOption, activeTab.value, refreshNonce.value) {
        loadSelectedStandings(apiKeyConfigured, prefsLoaded, selectedStandingsOption, standingsState, activeTab, repository, refreshNonce)
    }
}
