package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableIntState
import com.jalvarix.zeroandroid.data.sports.SportsRepository

/**
 * Loads a team's details, forcing a refresh once [reload] has been bumped.
 */
internal fun loadTeam(repository: SportsRepository, teamId: String, reload: MutableIntState) = suspend {
    // Any reload bump above zero bypasses the cache for this team.
    val forceRemote = reload.intValue > 0
    repository.fetchTeam(teamId, forceRemote)
}
