package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.Player
import app.data.model.Episode
import app.data.model.MediaItem
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.settings.RemoteButtons
import com.jalvarix.zeroandroid.data.settings.SettingsStore
import com.jalvarix.zeroandroid.data.settings.SubtitleBackgroundStyle
import com.jalvarix.zeroandroid.data.settings.SubtitleTextSize
import com.jalvarix.zeroandroid.data.sources.ContentDao
import com.jalvarix.zeroandroid.data.sources.M3uParser
import com.jalvarix.zeroandroid.data.sources.ResolvedSource
import com.jalvarix.zeroandroid.playback.PlaybackController
import com.jalvarix.zeroandroid.playback.applyPlaybackSourceCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.PlayerOption

// What the player shows over the picture and its options sheet: the presentation (cues, remote
// buttons, the subtitle file), the sheet's state, and the player's state as remote-key actions read it.

/** A short cue over the picture; one without [detail] clears itself (DelayedPresentationClearJob). */
data class PresentationCue(val id: String, val text: String, val detail: String? = null)

/** What the player presents besides the picture. */
class PlayerPresentation(remoteButtons: RemoteButtons) {
    private val cue = mutableStateOf<PresentationCue?>(null)
    val settings: MutableState<RemoteButtons> = mutableStateOf(remoteButtons)
    val subtitleUrl: MutableState<String?> = mutableStateOf(null)
    /** A feedback prompt (news of a recording, or an error; showPlayerFeedback). */
    val feedback: MutableState<FeedbackPrompt?> = mutableStateOf(null)

    fun getCurrentCue(): PresentationCue? = cue.value

    fun setCurrentCue(value: PresentationCue?) {
        cue.value = value
    }
}

/** Where the options sheet was opened from: a remote key, or back from one of its menus. */
enum class PlayerOptionsOrigin { KEY, HISTORY }

/** A row's choices as the sheet lists them; [onSelect] applies one. */
class MenuOption(val label: String, val selected: Boolean, val onSelect: () -> Unit)

/** The open row of the options sheet and its choices. */
class OptionMenuState {
    val openOption: MutableState<PlayerOption?> = mutableStateOf(null)
    var choices: List<MenuOption> = emptyList()

    /** The choice the open row has now. */
    fun currentOption(): MenuOption? = choices.firstOrNull { it.selected }
}

class OptionSheetActions(val onSelect: (PlayerOption) -> Unit)

/** The options sheet's rows, and what choosing one does. */
class OptionSheetState(val options: List<PlayerOption>, val actions: OptionSheetActions)

/** A value a picker list offers. */
data class ChoiceItem(val label: String, val value: Any?)

/** Changes the stored subtitle style (the playing session applies it, see PlaybackSettingsObserver). */
class SubtitleStyleActions(private val store: SettingsStore, private val scope: CoroutineScope) {
    fun onTextSizeChange(size: SubtitleTextSize) {
        scope.launch { store.setSubtitleTextSize(size) }
    }

    fun onBackgroundChange(style: SubtitleBackgroundStyle) {
        scope.launch { store.setSubtitleBackgroundStyle(style) }
    }
}

/** What a seek may do now: the player plays here (not cast), is not busy, and a live stream can seek. */
class PlayerPlaybackState(
    val seekBlocked: Boolean,
    val isLocalPlayback: Boolean,
    val localPlayback: LocalPlayback,
    val connection: PlayerConnection,
    val isLiveSeekable: Boolean,
)

class LocalPlayback(val isBusy: Boolean, val blockingReason: String?)

/** The connection to a remote player; the app plays locally only, so it is never active. */
class PlayerConnection(private val active: Boolean) {
    fun isActive(): Boolean = active
}

/** The options sheet's page and focus, and what the playback allows. */
class PlayerInteractionState(private val controller: PlaybackController) {
    var open by mutableStateOf(false)
    var origin by mutableStateOf(PlayerOptionsOrigin.KEY)
    var focus by mutableIntStateOf(0)

    // A live channel's scrub: one seek in flight at a time; a later target waits until LiveSeekCommitCoroutine commits it.
    val seekInFlight = mutableStateOf(false)
    val queuedCommitRequested = mutableStateOf(false)
    val scrubPositionMs = mutableStateOf<Long?>(null)
    val inFlightTargetPositionMs = mutableStateOf<Long?>(null)

    fun seekTo(positionMs: Long) = controller.seekTo(positionMs)

    val playbackState: PlayerPlaybackState
        get() {
            val state = controller.state.value
            return PlayerPlaybackState(
                seekBlocked = !state.isSeekable,
                isLocalPlayback = true,
                localPlayback = LocalPlayback(state.isLoading, state.message.takeIf { state.status == "Error" }),
                connection = PlayerConnection(false),
                isLiveSeekable = state.isSeekable && controller.sessionState.value.request?.kind.equals("channel", true),
            )
        }
}

/** The presentation the options act on: its menu, and the media3 player (null on LibVLC). */
class PlayerPresentationState(private val controller: PlaybackController) {
    val menu = OptionMenuState()
    val mediaSource: Player? get() = controller.media3Player
}

/** Opens the options sheet on its rows; from a menu ([PlayerOptionsOrigin.HISTORY]) the focus goes back to that menu's row. */
fun openOptions(presentation: PlayerPresentationState, interaction: PlayerInteractionState, origin: PlayerOptionsOrigin) {
    val row = presentation.menu.openOption.value
    presentation.menu.openOption.value = null
    interaction.origin = origin
    interaction.open = true
    if (origin == PlayerOptionsOrigin.KEY) interaction.focus = 0 else if (row != null) interaction.focus = PlayerOptionKeys.indexOf(row.key).coerceAtLeast(0)
}

/** The options sheet's rows in order. */
val PlayerOptionKeys = listOf("aspect", "subtitle_size", "subtitle_background", "audio", "subtitles")

typealias DrawerState = DrawerStatus

/** The player's state as the remote-key actions and the episode lookup read it. */
class RemoteState(private val screen: PlayerScreenState, private val controller: PlaybackController, private val item: MediaItem) {
    val drawerState: State<DrawerState> = derivedStateOf { screen.drawerState }
    val resolvedSource: State<ResolvedSource?> = derivedStateOf { screen.resolvedSource }
    /** What the phone remote's screen shows while this player is up. */
    val displayState: androidx.compose.runtime.MutableState<RemoteDisplay?> = androidx.compose.runtime.mutableStateOf(null)

    fun isMuted(): Boolean = controller.muted.value

    /** The text the player's overlay shows. */
    @JvmField val overlay = PlayerOverlay()

    fun isPlaying(): Boolean = controller.state.value.isPlaying

    fun isPaused(): Boolean = controller.state.value.status == "Paused"

    fun isBuffering(): Boolean = controller.state.value.isLoading

    fun isEnded(): Boolean = controller.state.value.status == "Ended"

    fun hasError(): Boolean = controller.state.value.status == "Error"

    fun isLoading(): Boolean = controller.state.value.isLoading

    fun isLive(): Boolean = screen.isLive

    /** Whether the player starts the next item by itself: an episode with the next one up. */
    fun isAutoPlayActive(): Boolean = screen.upNextItem != null

    /** Whether the remote shows its warning: the playback has a message. */
    fun isWarnVisible(): Boolean = controller.state.value.message != null

    fun getErrorMessage(): String? = screen.statusReason.takeIf { screen.statusText == "Error" }

    fun setCurrentChannel(channel: ChannelInfo?) {
        screen.currentChannel = channel
    }

    fun contentType(): String = screen.contentType

    /** The series an episode's title names ("Show S01 E02"). */
    fun seriesTitle(): String? = item.title?.let(M3uParser::episodeOf)?.first

    fun selectedEpisode(): Any? = screen.upNextItem

    /** The episode's sources as the catalog has them: the episode itself plays from the first, the next one is up next. */
    suspend fun onEpisodeSources(episodes: List<Episode>) {
        val number = item.title?.let(M3uParser::episodeOf)?.third ?: return
        episodes.firstOrNull { it.episodeNumber == number && it.url != null }?.let { own ->
            screen.resolvedSource = ResolvedSource(own.url!!, own.id)
            if (item.url.isNullOrBlank()) applyPlaybackSourceCoroutine(own.url, controller)
        }
        screen.upNextItem = episodes.firstOrNull { it.episodeNumber == number + 1 && it.url != null }
    }
}

/** The player's overlay text. */
class PlayerOverlay {
    @JvmField var text: String? = null
}

/** The remote's actions on what plays. */
class RemoteActions(private val controller: PlaybackController) {
    fun toggleMute() = controller.setMuted(!controller.muted.value)
}

/** What the episode lookup reads: the app's services, and the item that plays. */
class CoroutineState(val services: AppContainer, val playback: PlayingItem)

/** The item that plays, with the season its title names. */
class PlayingItem(item: MediaItem) {
    val currentItem: EpisodeRef? = item.title?.let(M3uParser::episodeOf)?.let { EpisodeRef(it.second) }
}

class EpisodeRef(val season: Int)

/** The episodes of [season] of the catalog's series named [seriesTitle], from every source that has it. */
suspend fun ContentDao.findEpisodeSources(seriesTitle: String, season: Int?): List<Episode> = withContext(Dispatchers.IO) {
    seriesNamed(seriesTitle).flatMap { row ->
        row.seasonsJson?.let { kotlinx.serialization.json.Json.decodeFromString(kotlinx.serialization.builtins.ListSerializer(app.data.model.Season.serializer()), it) }
            .orEmpty().filter { season == null || it.seasonNumber == season }.flatMap { it.episodes }
    }
}
