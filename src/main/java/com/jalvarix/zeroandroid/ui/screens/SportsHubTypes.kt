package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import com.jalvarix.zeroandroid.data.sports.SportsEntry
import com.jalvarix.zeroandroid.data.sports.SportsRepository
import com.jalvarix.zeroandroid.data.sports.SportsRequestException
import com.jalvarix.zeroandroid.data.sports.StandingsOption
import com.jalvarix.zeroandroid.data.sports.StandingsRow

// The sports hub's screen state, sort order and standings states.

/** The sports hub's own state: [reload] counts the refreshes the user asked for. */
class SportsScreenUi {
    val reload: MutableIntState = mutableIntStateOf(0)
}

/** The orders the sports screens sort in; kind 6: catalog entries by start, then id. */
class IndexedComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val first = a as SportsEntry
        val second = b as SportsEntry
        return compareValuesBy(first, second, { it.game.startTimeMs }, { it.id })
    }
}

/** A league table: [option]'s rows, or none while no league is chosen. */
data class StandingsContent(val option: StandingsOption? = null, val rows: List<StandingsRow> = emptyList())

/** What the standings tab shows. */
sealed interface StandingsState

object StandingsLoading : StandingsState

/** Standings come from a service that needs the user's API key, and none is set. */
object StandingsMissingApiKey : StandingsState

data class StandingsLoaded(val content: StandingsContent) : StandingsState

data class StandingsFailed(val error: SportsRequestException) : StandingsState

/** Runs [load]; a failed request becomes [StandingsFailed]. */
suspend fun loadStandingsState(load: suspend () -> StandingsContent): StandingsState =
    try {
        StandingsLoaded(load())
    } catch (error: SportsRequestException) {
        StandingsFailed(error)
    }

/** The table of [option]; [refreshNonce] changes when the user asks for a refresh, which restarts the load. */
suspend fun fetchStandings(option: StandingsOption, repository: SportsRepository, @Suppress("UNUSED_PARAMETER") refreshNonce: MutableState<*>): StandingsContent =
    StandingsContent(option, repository.standings(option.key))
