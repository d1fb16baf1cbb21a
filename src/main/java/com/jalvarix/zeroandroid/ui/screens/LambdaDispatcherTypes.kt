package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.LayoutCoordinates
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import com.jalvarix.zeroandroid.data.sports.ScheduledMatch
import com.jalvarix.zeroandroid.data.sports.SportsEventDetails
import com.jalvarix.zeroandroid.data.sports.SportsEventRecord
import com.jalvarix.zeroandroid.ui.TimeFormatter
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

// The values LambdaDispatcher's other kinds work on (multi-selection, pickers, event hosts,
// paging keys, sports watch, multiview, phone remote, fades): the members those kinds use.

/** Which rows of a multi-selection list are ticked, and the key of the one chosen (SwitchAction kind 5). */
data class SelectionState(val selected: BooleanArray) {
    val selectedKey: androidx.compose.runtime.MutableState<String?> = androidx.compose.runtime.mutableStateOf(null)
}

/** The playlist picker: where the control it drops from lies on screen, and the playlist chosen in it. */
class PlaylistPicker {
    var anchor: LayoutAnchor? = null
    var selection: () -> PlaylistOption? = { null }

    fun selectedPlaylist(): PlaylistOption? = selection()
}

/** A control's place on screen, and which of its edges a popup attaches to. */
class LayoutAnchor(val coordinates: LayoutCoordinates, val edge: Int)

/** Something a screen lets go of when it leaves. */
class DisposableHost(private val release: () -> Unit) {
    fun dispose() = release()
}

/** A side panel that closes when the screen showing it leaves. */
class PanelHost(private val close: () -> Unit) {
    fun dispose() = close()
}

/** How many screens use a shared resource. */
class CountedHost {
    var activeCount = 0
}

/** Times how long a playback session is on screen. */
class SessionTracker {
    var startedAtMs = -1L
        private set
    var shownMs = 0L
        private set

    fun start() {
        startedAtMs = android.os.SystemClock.uptimeMillis()
    }

    fun stop() {
        if (startedAtMs >= 0) shownMs += android.os.SystemClock.uptimeMillis() - startedAtMs
        startedAtMs = -1L
    }
}

class SessionHostState(val tracker: SessionTracker)

class SessionHost(val state: SessionHostState)

/** A screen-level event by name. */
class ScreenEvent(val name: String)

class EventReceiver(private val handle: (ScreenEvent) -> Unit) {
    fun onEvent(event: ScreenEvent) = handle(event)
}

/** A search field's text. */
class QueryHolder(val query: MutableState<String>)

/** The items a list shows. */
class ListHolder {
    var items: List<Any?> = emptyList()
}

/** One keyed row of a paged list. */
class RowItem(val key: String)

class PagedRowsModel(private val list: List<RowItem>) {
    fun rows(): List<Any?> = list
}

/** A multiview assignment waiting for its slot. */
class PendingAction(val channelId: String, val slot: Int)

/** Puts a pending channel into its multiview slot; [fromGuide] when the guide chose it. */
class MultiviewAssignment(private val assignTo: (PendingAction, Boolean) -> Unit) {
    fun assign(action: PendingAction, fromGuide: Boolean) = assignTo(action, fromGuide)
}

class LiveLoadedRenderPickerActions(val completeGuideMultiviewAssignment: MultiviewAssignment)

/** Sends text to the paired phone remote. */
class RemoteSender(private val send: (String) -> Unit) {
    fun send(payload: String) = send.invoke(payload)
}

class RemoteSession(val sender: RemoteSender)

class RemoteKeyHandler(val session: RemoteSession)

/** A fade whose alpha a graphics layer follows. */
class FadeAnimation(val alpha: FadeValue)

class FadeValue(private val value: State<Float>) {
    fun current(): Any = value.value
}

/** A navigation destination; overlays open over the screen instead of replacing it. */
class NavEntry(val route: String, val isOverlay: Boolean)

/** Slide offsets of route transitions: kind 1 comes in from an eighth of the width to the right, kind 2 leaves an eighth to the left. */
class SlideOffsetLambda(private val kind: Int) : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = if (kind == 1) fullWidth / 8 else -fullWidth / 8
}

/** The focus callback a row calls, kept current across recompositions. */
class FocusCallbackHolder(val onFocusChanged: State<Any?>)

/** Asks the sports screen to open an event once it shows. */
class PendingSportsOpen(val record: SportsEventRecord, val details: SportsEventDetails?, val sport: String, val origin: String?)

object SportsOpenRequest {
    @Volatile var pending: PendingSportsOpen? = null
}

/** The sports screen, as far as whether it is on screen. */
class SportsScreenState {
    var showing by mutableStateOf(false)

    fun isShowing(): Boolean = showing
}

/** Details of sports events already fetched, by event id. */
object SportsDetailsCache {
    private val details = java.util.concurrent.ConcurrentHashMap<String, SportsEventDetails>()

    fun put(value: SportsEventDetails) {
        details[value.eventId] = value
    }

    fun get(eventId: String): SportsEventDetails? = details[eventId]
}

/** Watching a sports event: the status line shown meanwhile and the search for its start. */
class SportsWatchController(val context: Context, val container: AppContainer, val scope: CoroutineScope, val formatOptions: AppTimeFormat) {
    var watchJob: Job? = null
    var status by mutableStateOf<String?>(null)
        private set
    var searching by mutableStateOf(false)
        private set

    fun showStatus(text: String, busy: Boolean) {
        status = text
        searching = busy
    }
}

/**
 * Waits for the sports schedule to know when the event [key] starts on a channel, then says so;
 * [match] is the schedule's entry when the search began, [once] stops after one look. [completion]
 * is unused.
 */
class SportsWatchSearchTask(
    private val match: ScheduledMatch?,
    private val controller: SportsWatchController,
    private val key: String,
    private val once: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            val start = controller.container.sportsSchedule.findStart(key)
            if (start != null) {
                val time = TimeFormatter.format(start.startTime, controller.formatOptions)
                controller.showStatus(controller.context.getString(R.string.sports_watch_matching_starts, time), false)
                return
            }
            if (once) return
            delay(30_000)
        }
    }
}
