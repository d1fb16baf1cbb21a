package com.jalvarix.zeroandroid.playback

import androidx.media3.common.C
import androidx.media3.common.Player
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

// The controller's plumbing between the player screen and the engines: the session flow with the
// screen's MediaController events (ControllerFlowCollector), chosen sources (applyPlaybackSourceCoroutine)
// and chapter seeks (PlaybackChapterSeekRequest).

/** The controller's session state, and the events of the screen's MediaController of the service's session. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class PlaybackSessionFlow(
    private val flow: MutableStateFlow<PlaybackSession> = MutableStateFlow(PlaybackSession()),
) : MutableStateFlow<PlaybackSession> by flow {
    val controllerEvents = MutableSharedFlow<Player.Events>(extraBufferCapacity = 16)
}

/**
 * Takes the MediaController's events into the controller. Kind 3 publishes media3's playback
 * state from the screen's controller.
 */
class ControllerEventCollector(private val owner: PlaybackController, private val kind: Int) : FlowCollector<Player.Events> {
    override suspend fun emit(value: Player.Events) {
        if (kind == 3) owner.controller?.let(owner.media3::publishState)
    }
}

/** Something a chosen stream source is applied to. */
interface ApplySourceTarget {
    val source: SourceInput
}

/** Takes a source reference (a stream URL) for what plays. */
fun interface SourceInput {
    suspend fun q(ref: String)
}

/** Who asked for a seek: the request and playback generation it belongs to. */
data class SeekOwner(val requestId: String, val playbackGeneration: Long)

/** Where in a chapter a seek lands. */
enum class SeekBoundary { START, END }

/** The boundary a chapter seek lands on, or null without one. */
fun Chapter.boundaryMs(boundary: SeekBoundary): Long? = if (boundary == SeekBoundary.START) startMs else endMs?.takeIf { it != C.TIME_UNSET }
