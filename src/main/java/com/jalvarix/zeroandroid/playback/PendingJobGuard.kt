/*
 * Holds at most one pending EpgProgram in a state flow next to a job. clear() empties the flow and
 * cancels the job. It is called directly, from resetIfCurrent when the given program equals the
 * pending one, or from onPlaybackChanged when the change's mark is on another channel or, if
 * forced, starts after the pending program ends. Every change runs under lock; the nested clear()
 * works because JVM monitors are reentrant.
 */
package com.jalvarix.zeroandroid.playback

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import scopes.ServiceScope

internal class PendingJobGuard(val scope: ServiceScope) {
    val lock = Any()

    val mutableState = MutableStateFlow<EpgProgram?>(null)
    val stateFlow = mutableState.asStateFlow()

    var job: Job? = null
    var lastSeenMs: Long = 0

    fun clear() {
        synchronized(lock) {
            mutableState.value = null
            job?.cancel(null)
            job = null
        }
    }

    fun resetIfCurrent(epg: EpgProgram?) {
        synchronized(lock) {
            if (epg != null && mutableState.value == epg) clear()
        }
    }

    fun onPlaybackChanged(change: PlaybackChange) {
        synchronized(lock) {
            val p = mutableState.value ?: return
            val epg = change.mark ?: return
            val chan = epg.channelId != p.channelId
            val past = epg.startMs > p.endMs
            if (chan || (past && change.forced)) clear()
        }
    }
}
