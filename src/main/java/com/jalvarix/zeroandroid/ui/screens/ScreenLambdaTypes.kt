package com.jalvarix.zeroandroid.ui.screens

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.view.KeyEvent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.media3.ui.PlayerView
import app.data.model.Unavailable
import com.jalvarix.zeroandroid.MainActivity
import com.jalvarix.zeroandroid.data.profiles.Profile
import com.jalvarix.zeroandroid.data.profiles.ProfileSettings
import kotlinx.coroutines.CoroutineScope
import org.videolan.libvlc.util.VLCVideoLayout
import kotlin.coroutines.Continuation

// The types ScreenLambda's kinds take and build, with the members they call.

typealias PlaybackEventReporter = app.data.model.PlaybackEventReporter
typealias PlayerHost = com.jalvarix.zeroandroid.playback.PlayerHost

/** The artwork a screen shows: [loadedSource], the query it was last loaded for (kind 0). */
class ArtworkLoadState {
    val loadedSource: MutableState<String?> = mutableStateOf(null)
}

/** How a paged list keys its items (kinds 1 and 3). */
class PagedListConfig(val itemKey: (Any) -> Any?)

/** The player's side panels; kind 6 opens the playlist when it takes focus. */
enum class PlayerPanel { CONTROLS, PLAYLIST }

/** The player's sections; kind 20 keeps focus from leaving the settings section to the right. */
enum class PlayerSection { CONTROLS, PLAYLIST, SETTINGS }

/**
 * The player's actions, in their order on the controls: ordinals 12 to 15 (RECORD, TRACKS, INFO,
 * OPTIONS) open a prompt or a sheet (kind 16), the rest go to [PlayerActionHandlers.onAction].
 */
enum class PlayerAction {
    PLAY_PAUSE, SEEK_BACK, SEEK_FORWARD, PREVIOUS, NEXT, RESTART, LIVE, MUTE, SUBTITLES, AUDIO, ASPECT, FAVORITE,
    RECORD, TRACKS, INFO, OPTIONS,
}

class PlayerActionHandlers(
    val onShowTracks: () -> Unit,
    val onShowInfo: () -> Unit,
    val onShowOptions: () -> Unit,
    val onAction: (PlayerAction) -> Unit,
)

/**
 * The disposal of an effect that ScreenLambda sets up; [kind]: 12, MainActivity's key interceptor
 * ([first]) is taken off if it is still [second]; 13, the remote's display ([first]) is cleared
 * from [second]'s state if it is still the one shown; 8 and 10 leave nothing behind.
 */
class EffectLambda(private val kind: Int, private val first: Any?, private val second: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            12 -> (first as MainActivity).let { if (it.keyInterceptor === second) it.keyInterceptor = null }
            13 -> (second as RemoteState).displayState.let { if (it.value === first) it.value = null }
        }
    }
}

/** An effect with nothing to undo. */
class EmptyEffectLambda(@Suppress("unused") private val kind: Int) : DisposableEffectResult {
    override fun dispose() = Unit
}

/** The player's key interceptor (kind 21): Back, while [state] holds a dialog, closes the dialog. */
class StateCallbackLambda(private val state: MutableState<Any?>, @Suppress("unused") private val kind: Int) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.keyCode != KeyEvent.KEYCODE_BACK || state.value == null) return false
        if (event.action == KeyEvent.ACTION_UP) state.value = null
        return true
    }
}

/** The artwork asset picker: whether it shows, the asset chosen, and the scope its jobs run in. */
class AssetPickerModel(val scope: CoroutineScope) {
    val pickerVisible: MutableState<Boolean> = mutableStateOf(false)
    val selectedAsset: MutableState<Any?> = mutableStateOf(null)
}

/** Selects the asset [key] in [model] (kind 7). */
class AssetSelectJob(private val model: AssetPickerModel, private val key: Any?, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.selectedAsset.value = key
    }
}

/** The click action of a guide row's semantics (kind 8): runs [action] and reports it handled. */
class EpgLayout(@Suppress("unused") private val kind: Int, private val action: () -> Any?) : () -> Boolean {
    override fun invoke(): Boolean {
        action()
        return true
    }
}

/** What a download request that did not start tells the user (kind 11). */
object FocusDecisions {
    class Description(val title: String, val message: String, val detail: String?)

    fun describe(resources: Resources, event: PlaybackEventReporter): Description {
        val reason = (event as? Unavailable)?.reason?.name ?: "UNKNOWN"
        return Description(resources.getString(android.R.string.dialog_alert_title), reason.lowercase().replace('_', ' '), null)
    }
}

/** What the phone remote's screen shows while the player is up (kind 12). */
class RemoteDisplay(val title: String?)

/** The player's video views: the libVLC layout and the media3 PlayerView bound to it now. */
class PlayerViewHolder {
    var vlcLayout: VLCVideoLayout? = null
        private set
    var playerView: PlayerView? = null
        private set

    fun bindVlcLayout(layout: VLCVideoLayout?) {
        vlcLayout = layout
    }

    fun bindPlayerView(view: PlayerView?) {
        playerView = view
    }
}

/** The indexes, among a row's focus requesters, of a control's neighbours (kind 15). */
class FocusNeighbors(val up: Int?, val down: Int?, val left: Int?, val right: Int?)

/** A focus group's requesters (kind 17). */
class FocusHost(val requesters: List<FocusRequester>)

/** The activity that [context] wraps, if any. */
tailrec fun findActivity(context: Context): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> findActivity(context.baseContext)
    else -> null
}

/** The sports feed's filter: whether score-chaser cards show (kind 22). */
class SportsFilter(private val scoreChaser: () -> Boolean) {
    fun scoreChaserEnabled(): Boolean = scoreChaser()
}

/** A section of a list screen and its items (kind 23). */
class ListSection(val title: String, val items: List<Any?>)

/** An item's key in a lazy list (kind 28: its text). */
class ItemKeyLambda(@Suppress("unused") private val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = item.toString()
}

/** A row of a list section (kind 23): the item's text, in the colour [colors] gives its key, if any. */
class ListRowLambda(
    private val entries: List<Any?>,
    private val colors: Map<*, *>,
    private val section: ListSection,
    @Suppress("unused") private val kind: Int,
) : (LazyItemScope, Int, androidx.compose.runtime.Composer, Int) -> Unit {
    private val row: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val entry = entries[index]
        val color = colors[entry] as? androidx.compose.ui.graphics.Color
        if (color != null) Text(entry.toString(), color = color) else Text(entry.toString())
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: androidx.compose.runtime.Composer, changed: Int) =
        (row as (LazyItemScope, Int, androidx.compose.runtime.Composer, Int) -> Unit)(scope, index, composer, changed)

    override fun toString() = "ListRowLambda(${section.title})"
}

/** Text helpers of the screens. */
object TextFormats {
    /** The first [count] items, joined by [separator]. */
    @Suppress("UNUSED_PARAMETER")
    fun formatList(resources: Resources, items: List<*>, separator: String, count: Int): String =
        items.take(count).joinToString(separator)
}

/** A dialog that takes a handler for its highlighted entry through [onRegisterHandler]. */
class DialogHost(val onRegisterHandler: (Any?) -> Any?)

/** The handler kind 26 registers: each entry the dialog highlights goes into [highlight]. */
class DialogCallbackLambda(@Suppress("unused") private val kind: Int, @Suppress("unused") private val dialog: DialogHost, private val highlight: MutableState<Any?>) :
    (Any?) -> Any? {
    override fun invoke(entry: Any?): Any? {
        highlight.value = entry
        return Unit
    }
}

/** Takes kind 26's handler off the dialog. */
class DialogEffectLambda(@Suppress("unused") private val kind: Int, private val dialog: DialogHost) : DisposableEffectResult {
    override fun dispose() {
        dialog.onRegisterHandler(null)
    }
}

/** A choice of profiles: one profile picked ([SingleProfileChoice]), then a second ([ProfilePairChoice]), resolved with the main profile last. */
class SingleProfileChoice(val profile: Profile)

class ProfilePairChoice(val first: Profile, val second: Profile)

class ResolvedProfileChoice(val first: Profile, val second: Profile)

/** Sets whether the branding follows the active profile (the else kind). */
class BrandingToggleJob(private val settings: ProfileSettings, private val follow: Boolean, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        settings.brandingFollowsProfile.value = follow
    }
}

/** Where a selection stands: the index of the entry under the cursor. */
data class SelectCursor(val index: Int)
