package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.sports.SportsConfig
import com.jalvarix.zeroandroid.data.sports.SportsRepository

/**
 * force is passed through unchanged to refreshUpcoming.
 */
private suspend fun upcomingPrefsRefresher(
    repository: SportsRepository,
    upcomingPrefs: SportsConfig,
    force: Boolean,
) = repository.refreshUpcoming(upcomingPrefs, force)

/** The hub's upcoming games for its preferences and followed teams, fetched anew with force. */
internal class UpcomingPrefsRefresher(private val repository: SportsRepository) {
    suspend fun refresh(upcomingPrefs: SportsConfig, force: Boolean) = upcomingPrefsRefresher(repository, upcomingPrefs, force)
}
