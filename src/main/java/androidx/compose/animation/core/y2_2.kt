package androidx.compose.animation.core

import kotlinx.coroutines.flow.MutableStateFlow

/** Playback progress: where the player is, how long the item runs and how far it is buffered. */
data class PlaybackProgress(val positionMs: Long = 0L, val durationMs: Long = 0L, val bufferedPositionMs: Long? = null)

/**
 * R8 output of the app under a Compose package name (not a Compose class). Kind 11 is the player
 * screen's progress holder: [i] holds the progress and [V] reads it.
 */
class y2_2(val kind: Int) {
    val i = MutableStateFlow(PlaybackProgress())

    fun V(): PlaybackProgress = i.value
}
