package com.jalvarix.zeroandroid.ui.screens

import android.app.Activity
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.Player
import app.data.model.MediaItem
import app.data.model.MediaSource
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.playback.PlaybackPositions

// The values PlaybackCallback's UI kinds act on (artwork, media-source pick, position extrapolation,
// entitlement restore, app reset): the members those kinds use.

/** An artwork a picker offers. */
data class ArtworkChoice(val key: String)

/** The artwork picked in a picker, if any. */
class ArtworkSelection(val selection: ArtworkChoice?)

/** What a purchase restore restores. */
enum class RestoreOption { PURCHASES }

/** Restores the user's entitlements; [interactive] when the user asked for it. */
class EntitlementRestoreController(private val onRestore: (RestoreOption, Boolean) -> Unit) {
    fun restore(option: RestoreOption, interactive: Boolean) = onRestore(option, interactive)
}

/** Plays a media source's stream; unless [continueWithoutResume], a source that already plays goes on. */
class MediaSourcePlaybackTask(
    private val container: AppContainer,
    private val activity: Activity?,
    private val item: MediaSource,
    private val continueWithoutResume: Boolean,
) {
    operator fun invoke() {
        val controller = container.playbackController
        if (!continueWithoutResume && controller.sessionState.value.request?.id == item.id) return
        controller.play(MediaItem(id = item.id, type = "channel", title = item.id, url = item.source), controller.backend.value)
    }
}

enum class NavigationMode { PUSH, REPLACE }

data class NavigationEffect(val mode: NavigationMode)

/** A position shown between the player's reports: the last one reported, and when. */
class PlaybackPositionTracker(val position: State<PlaybackPositions>, val clock: () -> Any) {
    var anchorPosition = 0L
    var anchorTime = 0L
}

/** The controls' view of [player]. */
class PlayerControlsState(private val player: Player?) {
    fun isMuted(): Boolean = player?.volume == 0f

    fun getPlaybackRate(): Float = player?.playbackParameters?.speed ?: 1f
}

/** Where an app reset is. */
sealed interface ResetState

data object ResetStateRestart : ResetState

data object ResetStateRunning : ResetState

data object ResetStateDone : ResetState

class ResetStateExit : ResetState

/** What an app reset asks of the screen: a request numbered by [requestSequence], and where to go once done. */
class ResetEffects {
    val requestSequence: MutableIntState = mutableIntStateOf(0)
    val pendingRequest = mutableStateOf<Any?>(null)
    val isBusy: State<Boolean> = mutableStateOf(false)
    val effects = mutableStateOf<NavigationEffect?>(null)
    val completed = mutableStateOf(false)

    fun setPendingRequest(request: Any?) {
        pendingRequest.value = request
    }

    fun complete() {
        completed.value = true
    }

    fun emit(effect: NavigationEffect) {
        effects.value = effect
    }
}
