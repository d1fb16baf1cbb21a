/*
 * Holds the active profile's selected teams and muted-alert teams as StateFlows, read from
 * SharedPreferences and reloaded each time the active profile flow emits. Keys for the "default"
 * profile have no prefix, and any other profile's keys start with "profile_<id>_". A toggle
 * updates the in-memory set first, then hands it to prefsWriter under the key loadChoices reads.
 * When a team is deselected, it also calls the remote source on an IO coroutine.
 */
package com.jalvarix.zeroandroid.data.sports

import android.content.Context
import com.jalvarix.zeroandroid.ui.screens.ActiveProfileFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SportsTeamChoicesRepository(
    context: Context,
    private val scope: CoroutineScope,
    private val appState: ActiveProfileFlow,
) {
    private val prefs = context.applicationContext.getSharedPreferences("zero_sports_team_choices", Context.MODE_PRIVATE)
    private val remoteSource = SportsTeamDataSource(context, null)
    /**
     * Reads go through store and the toggle goes through prefsWriter; both wrap the same prefs
     * file.
     */
    val store = SportsChoicesStore(prefs, 1)
    private val prefsWriter = com.jalvarix.zeroandroid.data.sports.SportsChoicesStore(22, prefs)
    private val selectedSportsState = MutableStateFlow<Set<String>>(emptySet())
    private val selectedTeamsState = MutableStateFlow<Set<String>>(emptySet())

    @Volatile
    private var profileKey = "default"

    val selectedSportsFlow: StateFlow<Set<String>> = selectedSportsState.asStateFlow()
    val selectedTeamsFlow: StateFlow<Set<String>> = selectedTeamsState.asStateFlow()

    /** The teams whose goal alerts are muted, for the active profile. */
    val mutedAlertTeamIds = MutableStateFlow<Set<String>>(emptySet())

    /** The active profile's id, whose keys the choices are stored under. */
    val profileId: String get() = profileKey

    init {
        // Follows the active profile so choices are stored under its keys.
        scope.launch(Dispatchers.IO) {
            // The key is set before the load so that a toggle made during or after the load uses
            // the new profile's prefix.
            appState.collect { profileId -> profileKey = profileId; loadChoices(profileId) }
        }
    }

    fun toggleTeamSelection(teamId: String, shouldSelect: Boolean) {
        // update can run its lambda more than once under contention, and this variable keeps the
        // set from the run that was committed.
        var updatedTeams: Set<String> = emptySet()
        selectedTeamsState.update { teams ->
            updatedTeams = if (shouldSelect) teams + teamId else teams - teamId
            updatedTeams
        }
        // Failures are swallowed, so the in-memory selection stays changed even if persisting it
        // throws.
        runCatching {
            val currentProfile = profileKey
            // For example, profile "7" gives the key "profile_7_record_every_match_v1", and
            // "default" gives "record_every_match_v1".
            val profileSuffix = if (currentProfile == "default") "" else "profile_${currentProfile}_"
            prefsWriter.q("${profileSuffix}record_every_match_v1", updatedTeams)
        }
        if (!shouldSelect) {
            // The remote removal runs only on deselection and receives the remaining set; its
            // failures are ignored.
            scope.launch(Dispatchers.IO) {
                runCatching {
                    remoteSource.removeTeam(teamId, updatedTeams)
                }
            }
        }
    }

    /** Reads the stored choices of [profileId]: the keys of the default profile carry no prefix. */
    private fun loadChoices(profileId: String) {
        val prefix = if (profileId == "default") "" else "profile_${profileId}_"
        selectedTeamsState.value = store.read("${prefix}record_every_match_v1")
        mutedAlertTeamIds.value = store.read("${prefix}alerts_muted_v1")
    }
}
