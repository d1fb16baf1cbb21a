/*
 * Looks up episode sources for the current series and passes the DAO result to the presentation.
 * It returns early when the title is missing or blank, the drawer is open, an episode or source is
 * already chosen, or the content type is not "episode".
 */
package com.jalvarix.zeroandroid.ui.screens

import kotlinx.coroutines.CoroutineScope

class EpisodeSourceLookup(
    private val presentation: RemoteState,
    private val state: CoroutineState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(worker: CoroutineScope) {
        val seriesTitle = presentation.seriesTitle() ?: return
        val query = seriesTitle.takeUnless(String::isBlank) ?: return
        if (
            presentation.drawerState.value == DrawerState.OPENED ||
            presentation.selectedEpisode() != null ||
            presentation.resolvedSource.value != null ||
            !presentation.contentType().equals("episode", ignoreCase = true)
        ) return
        // The season comes from the current playback item and is null when nothing is playing.
        presentation.onEpisodeSources(
            state.services.contentDao.findEpisodeSources(
                seriesTitle = query,
                season = state.playback.currentItem?.season
            )
        )
    }
}
