package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.sports.CatalogFetch
import com.jalvarix.zeroandroid.data.sports.SportsRepository

/**
 * Loads the sports catalog through the one-day cache, forcing a refresh once the screen's reload
 * counter has been bumped, and returns its entries sorted.
 */
internal fun loadCatalog(repository: SportsRepository, ui: SportsScreenUi) = suspend {
    // Any bump of the reload counter forces a remote fetch. 86,400,000 ms is 24 hours.
    val forceRemote = ui.reload.intValue > 0
    repository.loadCached("catalog", 86_400_000L, forceRemote, CatalogFetch(repository, null))
        .entries
        .sortedWith(IndexedComparator(6))
}
