package com.jalvarix.zeroandroid.ui.screens

import android.view.KeyEvent
import com.jalvarix.zeroandroid.data.skip.SkipSegment
import com.jalvarix.zeroandroid.data.skip.SkipState

// The player screen's small state types (PlayerScreenState holds them).

data class ChannelInfo(val id: String, val name: String, val number: Int? = null)

enum class PlayerDisplayState { FULLSCREEN, PREVIEW }

enum class PlayPauseIcon { Play, Pause }

enum class DrawerStatus { OPENED, CLOSED }

enum class ActiveDialog { NONE, TRACKS, ERROR }

enum class InfoTab { Summary, Details }

/** The guide strip of the channel playing (filled by the live screen). */
class ChannelGuideState

/** Touch gestures on the picture (a TV has none to track). */
class GestureTracker

/** Playback statistics for the info panel. */
class StatsCollector

/** Preview thumbnails for the seek bar. */
class ThumbnailLoader

/** A seek key held down: its key, direction and timing. */
class SeekHold(val keyCode: Int, val direction: Boolean, val downTime: Long, var lastRepeatAt: Long)

class SeekKeyTracker {
    var activeHold: SeekHold? = null
    var lastKeyCode: Int = KeyEvent.KEYCODE_UNKNOWN
    var lastDownTime: Long = 0L
}

/** Counts down to [onExpire]; [onTick] runs when the remaining time changes. */
class SleepTimer(val onExpire: () -> Unit, val onTick: () -> Unit)

/** Kind 0 is the sleep timer's expiry: playback pauses. */
class PlayerStateAction(private val state: PlayerScreenState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            state.player?.pause()
            state.showEvent("Sleep timer ended", 4_000L)
        }
    }
}

/** Kind 0 clears the sleep deadline; kind 1 closes every panel of the player screen. */
class PlayerStateCallback(private val state: PlayerScreenState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> state.sleepDeadlineMs = null
            else -> {
                state.isTrackMenuOpen = false
                state.isSettingsOpen = false
                state.isInfoOpen = false
                state.isQualityMenuOpen = false
                state.isSourcePickerOpen = false
            }
        }
    }
}

/** A message over the picture, shown for [displayMs], with an optional action button. */
data class PlayerEvent(
    val message: String,
    val displayMs: Long,
    val positionMs: Long,
    val sequence: Long,
    val detail: String?,
    val action: EventAction?,
)

class EventAction(val label: String, val onClick: () -> Unit)

data class ToastMessage(val sequence: Long, val message: String)

/** Where playback of [url] from [sourceKey] may resume, and whether it may. */
data class PlaybackResumeState(
    val url: String? = null,
    val sourceKey: String? = null,
    val canResume: Boolean = false,
    val positionMs: Long = 0L,
)

/** Kind 14: a remote action set to a custom player action is always offered. */
class ActionPredicate(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(action: Any?): Any? = kind == 14 && action != null
}

data class SeekStep(val forward: Boolean, val amount: Int)

enum class PlayerKeyAction { SeekForward, SeekBackward }

/** Seconds a remote key seeks by: ten back or forward, thirty for the media keys; null for other keys. */
fun seekDeltaForKey(keyCode: Int): Int? = when (keyCode) {
    KeyEvent.KEYCODE_DPAD_LEFT -> -10
    KeyEvent.KEYCODE_DPAD_RIGHT -> 10
    KeyEvent.KEYCODE_MEDIA_REWIND -> -30
    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> 30
    else -> null
}

/**
 * The segments the skip button may offer at [positionMs]: none while the source is changing, the
 * source picker is open or playback has ended; otherwise those that contain the position.
 */
fun filterSkipSegments(
    segments: List<Any?>,
    sourceChanging: Boolean,
    pickerOpen: Boolean,
    positionMs: Long,
    ended: Boolean,
): List<SkipSegment> {
    if (sourceChanging || pickerOpen || ended) return emptyList()
    return segments.filterIsInstance<SkipSegment>().filter { positionMs >= it.startMs && positionMs < it.endMs }
}

/** The first active segment the user has not dismissed, its end kept within the item's length. */
fun resolveSkipState(active: List<SkipSegment>, dismissedIds: Set<String>, durationMs: Long): SkipState {
    val segment = active.firstOrNull { it.id !in dismissedIds } ?: return SkipState.NONE
    val end = if (durationMs > 0L) minOf(segment.endMs, durationMs) else segment.endMs
    return SkipState(segment.copy(endMs = end), end)
}

/** The session's state in the player's words: its status and the engine it plays on. */
object PlaybackStateMapper {
    @JvmStatic
    fun map(session: com.jalvarix.zeroandroid.playback.PlaybackSession): String =
        if (session.request == null) "Preparing"
        else session.status + " · " + (if (session.backend == com.jalvarix.zeroandroid.playback.PlaybackBackend.LIBVLC) "LibVLC" else "media3")
}
