package com.jalvarix.zeroandroid.data.sync

import java.time.Instant

/** Whether sync is on for the playlists [ids], and when that last changed. */
data class SyncSelection(val enabled: Boolean, val ids: Set<String>, val changedAt: Instant?) {
    fun withEnabled(enabled: Boolean, ids: Set<String>, at: Instant): SyncSelection = copy(enabled = enabled, ids = ids, changedAt = at)
}

/** One choice of the sync settings, under its [key]. */
class SyncOption(val key: String)
