package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.State
import com.jalvarix.zeroandroid.data.sports.SportsFeed

/** Follows the sports feed and passes each update to the live guide state. */
internal suspend fun LiveFeedCollector(
    feed: SportsFeed,
    state: LiveGuideState?,
    currentEnabled: State<Boolean>,
    currentWaiting: State<Boolean>,
): Nothing = feed.updates.collect { update ->
    state?.onFeedUpdate(update, currentEnabled.value, currentWaiting.value)
}
