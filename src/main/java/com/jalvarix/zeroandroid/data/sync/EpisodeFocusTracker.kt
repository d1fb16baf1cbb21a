package com.jalvarix.zeroandroid.data.sync

import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.ui.screens.EpisodeListFocus
import com.jalvarix.zeroandroid.ui.screens.SERIES_FOCUS_EPISODES

/** Kind 14: moves focus from the season tabs into the episode list, at the episode last focused in its season. */
class EpisodeFocusTracker(
    private val listFocus: EpisodeListFocus,
    private val hasEpisodes: Boolean,
    private val focusTarget: MutableState<Int>,
    private val kind: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        if (!hasEpisodes) return false
        focusTarget.value = SERIES_FOCUS_EPISODES
        return listFocus.onMove(0, false)
    }
}
