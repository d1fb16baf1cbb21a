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
