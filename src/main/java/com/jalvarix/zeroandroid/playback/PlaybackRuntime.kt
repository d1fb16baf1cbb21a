package com.jalvarix.zeroandroid.playback

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// The LibVLC side as the playback service's stop reaches it (PlaybackCallback branch 0): what it
// plays, and its release.

/** What LibVLC plays: the attempt routed to it, null when none. */
data class RuntimeSnapshot(val source: LibVlcAttemptCorrelation?)

class RuntimeSnapshotHolder(val snapshot: StateFlow<RuntimeSnapshot>)

/** The app's LibVLC runtime: its snapshot, and the release of its player. */
class PlaybackRuntime(private val controller: PlaybackController) {
    val snapshotHolder = RuntimeSnapshotHolder(controller.runtimeSnapshot)

    /** Lets go of LibVLC's player through its teardown; false when there is none. */
    fun releasePlayer(): Boolean {
        controller.libVlcPlayback.player ?: return false
        controller.scope.launch { controller.libVlcPlayback.libVlcTeardownCoroutine() }
        return true
    }
}

object LibVlcCorrelations {
    /** The attempt [snapshot] says LibVLC plays. */
    fun fromSnapshot(snapshot: RuntimeSnapshot): LibVlcAttemptCorrelation? = snapshot.source
}

object ErrorText {
    fun describe(error: Throwable): String = error.errorSummary
}
