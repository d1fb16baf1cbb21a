package com.jalvarix.zeroandroid.ui.screens

import kotlinx.coroutines.delay

class DelayedPresentationClearJob(
    private val presentation: PlayerPresentation,
) {

    suspend fun run() {
        // There is nothing to clear when no cue is showing.
        val previousComparable = presentation.getCurrentCue() ?: return
        // Cues that carry detail are never cleared here.
        if (previousComparable.detail != null) return
        // Waits 1.2 seconds.
        delay(1200)
        // Only clear the cue if it is still the one seen before the delay.
        val latestCue = presentation.getCurrentCue()
        // Cues are compared by id, so a replacement with a different id is kept.
        if (latestCue == null || latestCue.id != previousComparable.id) return
        presentation.setCurrentCue(null)
    }
}
