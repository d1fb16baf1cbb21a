package com.jalvarix.zeroandroid.data.sync

import java.time.Instant

/** Whether sync is on, for which categories, and since when (the sync toggles of ScreenCallbacks 3 and 15). */
data class SyncSettings(val enabled: Boolean, val categories: Set<SyncCategory>, val changedAt: Instant? = null) {
    fun isEnabled(category: SyncCategory) = category in categories

    /** Turns [category] on or off; [all] is the list the page offers, and what is not in it stays off. */
    fun withCategory(category: SyncCategory, on: Boolean, all: Set<SyncCategory>) =
        copy(categories = (if (on) categories + category else categories - category).intersect(all))

    fun withEnabled(on: Boolean, all: Set<SyncCategory>, at: Instant) =
        copy(enabled = on, categories = categories.intersect(all), changedAt = at)
}

/** A sync run in progress, and one waiting for its turn: the states the page can cancel (ScreenCallbacks 2). */
data object SyncStatusRunning

data object SyncStatusQueued
