/*
 * Loads a team's sports data for the given id through SportsRepository.load.
 */
package com.jalvarix.zeroandroid.data.sports

suspend fun loadTeamSports(repository: SportsRepository, id: String): TeamSportsLoadResult =
    repository.load(ComposeDefaults("", id, true), false)
