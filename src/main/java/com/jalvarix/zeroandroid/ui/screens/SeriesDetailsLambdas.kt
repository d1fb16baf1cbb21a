/*
 * Holds the series details screen's callbacks as small classes, each a function type the screen
 * passes to its buttons, lists, dialogs and effects, usually with a kind number that picks the
 * behaviour. Focus moves go through moveInOrder or the shared requester map keyed by seasonTabKey.
 * Play requests from the play button, the episode list and the action sheet all go through
 * PlayContext.play, which either opens the version picker or calls playEpisode. playEpisode sets
 * the shared playbackStarting flag and clears it once the controller reports a matching session or
 * ten seconds pass; the play callbacks read that flag to drop repeated presses. Watched marks and
 * favourites are written to contentDao on the IO dispatcher.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import app.data.model.Episode
import app.data.model.MediaEntry
import app.data.model.OfflineAction
import app.data.model.OfflineDownloadAction
import app.data.model.OfflineDownloadActions
import app.data.model.Season
import app.data.model.WatchProgress
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.db.FavoriteEntity
import com.jalvarix.zeroandroid.ui.components.ActionItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ContentItemHolder
import model.SeriesSelection
import model.SeriesVersion

// The series screen's callbacks (SeriesDetailsScreen.kt), one class per kind of closure.

/** Kind 21: the saved state of the episode chosen last (null at first); kind 22: a move that goes nowhere. */
class SimpleLambda(private val kind: Int) : () -> Any {
    /**
     * Kind 21 builds a new state holder starting at null on every call; every other kind yields
     * Unit.
     */
    override fun invoke(): Any = if (kind == 21) mutableStateOf<String?>(null) else Unit
}

/** Kind 17: whether a download belongs to [selection]'s series. */
class SeriesScopedLambda(private val kind: Int, private val selection: SeriesSelection) : (MediaEntry) -> Boolean {
    /**
     * Matches on equality of the download's series id with the selection id, so downloads of any
     * other series are left out.
     */
    override fun invoke(entry: MediaEntry): Boolean = entry.seriesId == selection.id
}

/** Kind 24: a download keyed by its episode. */
class MapperLambda(private val kind: Int) : (MediaEntry) -> Pair<String, MediaEntry> {
    /**
     * The episode key comes first so the pair can serve as a map entry; in such a map, two
     * downloads sharing a key keep only one entry.
     */
    override fun invoke(entry: MediaEntry): Pair<String, MediaEntry> = entry.episodeKey to entry
}

/** Sets [state]: kind 27 to true, 28 to false, 29 to null. */
class StateLambda(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    /**
     * The casts are unchecked, so the caller must hand a Boolean state for kinds 27 and 28; any
     * kind other than 27 and 28 takes the null branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            27 -> (state as MutableState<Boolean>).value = true
            28 -> (state as MutableState<Boolean>).value = false
            else -> (state as MutableState<Any?>).value = null
        }
    }
}

/** The option row's left (odd kinds) or right (even kinds) move from [self]; left of the first leaves the screen by [onExitLeft]. */
class OptionFocusMove(private val kind: Int, private val self: FocusRequester, private val order: List<FocusRequester>, private val onExitLeft: () -> Unit) : () -> Unit {
    /**
     * The parity of kind picks the step: kind 4 gives +1 (right), kind 3 gives -1 (left).
     */
    override fun invoke() = moveInOrder(order, self, if (kind % 2 == 0) 1 else -1, onExitLeft)
}

/** The download buttons' left (kind 0) or right (kind 1) move from the button whose requester it is given. */
class DownloadFocusMove(private val order: List<FocusRequester>, private val onExitLeft: () -> Unit, private val kind: Int) : (FocusRequester) -> Unit {
    /**
     * Only kind 0 moves left; any other kind moves right.
     */
    override fun invoke(self: FocusRequester) = moveInOrder(order, self, if (kind == 0) -1 else 1, onExitLeft)
}

/**
 * A step past either end finds no neighbour: moving left from index 0 reaches index -1 and calls
 * onExitLeft, while moving right from the last requester does nothing. If self is not in order,
 * indexOf gives -1, so a right step lands on index 0 and a left step exits.
 */
private fun moveInOrder(order: List<FocusRequester>, self: FocusRequester, delta: Int, onExitLeft: () -> Unit) {
    val target = order.getOrNull(order.indexOf(self) + delta)
    when {
        // runCatching keeps a failed focus request inside this handler instead of letting it
        // propagate to the click.
        target != null -> runCatching { target.requestFocus() }
        delta < 0 -> onExitLeft()
    }
}

/** The key of season [index]'s tab in the screen's requester map. */
fun seasonTabKey(index: Int) = "season-tab:$index"

/** Down from the option row: to the selected season's tab (when there are episodes). */
class EpisodeFocusEntry(
    private val hasEpisodes: Boolean,
    private val selectedSeason: MutableState<Int?>,
    private val seasons: MutableState<List<Season>>,
    private val requesters: LinkedHashMap<String, FocusRequester>,
    private val focusTarget: MutableState<Int>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (!hasEpisodes) return
        // A missing or out-of-range selected season falls back to the first season with episodes.
        // With three seasons and selection 5, index becomes the first non-empty season; if none
        // has episodes, index is -1.
        val index = selectedSeason.value?.takeIf { it in seasons.value.indices } ?: seasons.value.indexOfFirst { it.episodes.isNotEmpty() }
        // With no requester under the key, for example season-tab:-1, the method returns before
        // changing the focus target.
        val requester = requesters[seasonTabKey(index)] ?: return
        // The focus target is recorded before the request, so it stays set even if the request
        // below fails.
        focusTarget.value = SERIES_FOCUS_SEASONS
        runCatching { requester.requestFocus() }
    }
}

/** Kind 0: starts the trailer. */
class TrailerButtonAction(private val trailerPlaying: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Only raises the flag; the trailer itself is started by whatever observes it.
        trailerPlaying.value = true
    }
}

/** Kind 23: adds the series to the favourites, or takes it out. */
class ScopedAction(
    private val scope: CoroutineScope,
    private val container: AppContainer,
    private val selection: SeriesSelection,
    private val onClose: (Any?) -> Unit,
    private val context: Context,
    private val onOpenEpisode: (Any?) -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The DAO calls run on the IO dispatcher, off the caller's thread.
        scope.launch(Dispatchers.IO) {
            val dao = container.contentDao
            // Current membership decides the direction: a listed id is removed, an absent one is
            // added with the current time as addedAt.
            if (selection.id in dao.listFavoriteIds()) dao.removeFavorite(selection.id)
            else dao.addFavorite(FavoriteEntity().apply { id = selection.id; addedAt = System.currentTimeMillis() })
        }
    }
}

/** The download button: starts (or retries) the copy, or plays the finished one. */
class DownloadAction(
    private val scope: CoroutineScope,
    private val container: AppContainer,
    private val selection: SeriesSelection,
    private val season: Season,
    private val episode: Episode,
    private val download: MediaEntry?,
    private val onPlay: (Any?) -> Unit,
    private val episodeDetails: MutableState<EpisodeDetails?>,
    private val resumeEpisodeKey: String?,
    private val resumeItem: ContentItemHolder?,
    private val savedTrailerKey: MutableState<String?>,
) : (OfflineDownloadActions) -> Unit {
    override fun invoke(actions: OfflineDownloadActions) {
        // Only the primary action is read; any state other than the three handled here leaves the
        // button without effect.
        when (actions.primary) {
            OfflineDownloadAction.NOT_DOWNLOADED, OfflineDownloadAction.FAILED -> {
                // start yields an unavailability (or null); a null result clears any earlier
                // message, while a reason replaces it with the localized text naming that reason.
                val unavailable = container.downloads().start(selection.id, episode)
                episodeDetails.value = unavailable?.let { EpisodeDetails(container.context.getString(R.string.offline_download_unavailable, it.reason.name)) }
            }
            OfflineDownloadAction.DOWNLOADED -> {
                // Missing season or episode numbers default to 1 in the location passed to the
                // player.
                val location = EpisodeLocation(season.number ?: 1, episode.number ?: 1, episode, season)
                // Resuming applies only to the episode matching resumeEpisodeKey: with positionMs
                // 120000 on that episode it starts at 120000, and any other episode starts at 0.
                val position = if (episode.key == resumeEpisodeKey) resumeItem?.positionMs ?: 0L else 0L
                // Passing null for playbackStarting means this offline play does not raise the
                // screen's starting flag.
                playEpisode(container, container.context, scope, selection, location, position, savedTrailerKey, null, onPlay)
            }
            else -> Unit
        }
    }
}

/** Kind 28: the download row's second button: cancels the running copy, or deletes it. */
class ScopedCallback(
    private val scope: CoroutineScope,
    private val download: MediaEntry?,
    private val episodeDetails: MutableState<EpisodeDetails?>,
    private val container: AppContainer,
    private val kind: Int,
) : (OfflineAction) -> Unit {
    override fun invoke(action: OfflineAction) {
        // Without a download there is nothing to act on, and the shown details are left as they
        // were.
        val entry = download ?: return
        episodeDetails.value = null
        when (action) {
            // Cancel is called directly, while removal runs inside a coroutine launched in scope.
            OfflineAction.CANCEL -> container.downloads().cancel(entry.id)
            OfflineAction.REMOVE -> scope.launch { container.downloads().remove(entry.id) }
        }
    }
}

/** Kind 14: opens the watched dialog for [season]. */
class SeasonWatchedPrompt(private val kind: Int, private val dialog: SeasonWatchedDialogState, private val season: Season?) : () -> Unit {
    override fun invoke() {
        // Setting the season is what opens the dialog; a null season is stored as given.
        dialog.season = season
    }
}

/** The requester kept under a key, made on first use. */
class FocusRequesterLookup(private val requesters: LinkedHashMap<String, FocusRequester>) : (String) -> FocusRequester {
    /**
     * getOrPut returns the same requester for repeated keys, so a focus target and the control
     * that registered it share one object.
     */
    override fun invoke(key: String): FocusRequester = requesters.getOrPut(key) { FocusRequester() }
}

/** Kind 6: a season tab chosen: its first episode is selected and the list moves to it. */
class SeasonSelectHandler(
    private val selectedSeason: MutableState<Int?>,
    private val selectedEpisode: MutableState<Int?>,
    private val scrollIndex: MutableState<Int>,
    private val kind: Int,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Choosing the season already selected changes nothing, keeping the current episode and
        // scroll.
        if (selectedSeason.value == index) return
        selectedSeason.value = index
        // Each newly chosen season starts at its first episode, index 0.
        selectedEpisode.value = 0
        // The value is a counter, not a position: going from 3 to 4 makes every new season choice
        // a distinct change for whatever watches it.
        scrollIndex.value = scrollIndex.value + 1
    }
}

/** Kind 3: focuses [requester]. */
class FocusRequestAction(private val requester: FocusRequester, private val kind: Int) : () -> Boolean {
    /**
     * A request that throws reports false, the same as one that did not take focus.
     */
    override fun invoke(): Boolean = runCatching { requester.requestFocus() }.getOrDefault(false)
}

/** Kind 16: follows whether the episode list holds focus. */
class FocusStateLambda(private val focused: MutableState<Boolean>, private val kind: Int) : (androidx.compose.ui.focus.FocusState) -> Unit {
    override fun invoke(state: androidx.compose.ui.focus.FocusState) {
        // hasFocus is true when the list or any of its children holds focus, so moving between
        // episodes keeps it true.
        focused.value = state.hasFocus
    }
}

/** Kind 2: the list's selection (season, episode) becomes the screen's. */
class SelectionLambda(private val selectedSeason: MutableState<Int?>, private val selectedEpisode: MutableState<Int?>, private val kind: Int) : (Int, Int) -> Unit {
    /**
     * Both values are taken as given, with no range check against the seasons.
     */
    override fun invoke(season: Int, episode: Int) {
        selectedSeason.value = season
        selectedEpisode.value = episode
    }
}

/** Kind 18: opens the action sheet of an episode. */
class StatePairLambda private constructor(
    private val kind: Int,
    private val seasons: MutableState<List<Season>>?,
    private val actionsEpisode: MutableState<EpisodeTarget?>?,
    private val listState: ListState?,
) : (EpisodeTarget) -> Unit, (String, androidx.compose.ui.focus.FocusRequester?) -> Unit {
    /**
     * This constructor fits the episode-target invoke; the other fits the requester invoke, and
     * each invoke needs the states its constructor filled, as the non-null assertions require.
     */
    constructor(seasons: MutableState<List<Season>>, actionsEpisode: MutableState<EpisodeTarget?>, kind: Int) : this(kind, seasons, actionsEpisode, null)

    /** Kind 22, the live screen's: a category row's focus requester comes (or, null, goes) with the row. */
    constructor(kind: Int, categoryState: CategoryState, listState: ListState) : this(kind, null, null, listState)

    override fun invoke(target: EpisodeTarget) {
        // The episode is looked up again by id in the current seasons so the sheet gets its
        // present location; if it is not found, the target is used unchanged.
        actionsEpisode!!.value = locateEpisode(target.episode.id, seasons!!.value) ?: target
    }

    override fun invoke(id: String, requester: androidx.compose.ui.focus.FocusRequester?) {
        // A null requester means the row left, so its entry is removed rather than kept pointing
        // at a stale requester.
        if (requester != null) listState!!.requesters[id] = requester else listState!!.requesters.remove(id)
    }
}

/** Kind 5: the trailer stops when its overlay goes. */
class TrailerDisposer(private val container: AppContainer, private val kind: Int) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = object : DisposableEffectResult {
        // Disposal stops any trailer the player holds, whichever one it is.
        override fun dispose() = container.trailerPlayer.stopAny()
    }
}

/** Kind 18: closes the version picker, focus going back to play; kind 19: closes the action sheet. */
class DismissLambda(private val first: MutableState<*>, private val second: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Kind 18 hides the picker and sets the second flag; every other kind clears the first
        // state and sends focus to the episode list, so its second state must hold an Int.
        if (kind == 18) {
            (first as MutableState<Boolean>).value = false
            (second as MutableState<Boolean>).value = true
        } else {
            (first as MutableState<Any?>).value = null
            (second as MutableState<Int>).value = SERIES_FOCUS_EPISODES
        }
    }
}

/** Kind 1: focuses [requester] from [scope]. */
class FocusLaunchLambda(private val scope: CoroutineScope, private val requester: FocusRequester, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // The request runs in a coroutine launched from scope instead of within the call, and any
        // failure is swallowed.
        scope.launch { runCatching { requester.requestFocus() } }
    }
}

/** The state a play action reads and sets. */
class PlayContext(
    val showVersionCount: Boolean,
    val versionPickerEpisode: MutableState<EpisodeTarget?>,
    val pendingVersionPicker: MutableState<Boolean>,
    val showVersionPicker: MutableState<Boolean>,
    val scope: CoroutineScope,
    val playbackStarting: MutableState<Boolean>,
    val resumeItem: ContentItemHolder?,
    val progressMap: androidx.compose.runtime.State<Map<String, WatchProgress>>,
    val resumeEpisodeKey: String?,
    val container: AppContainer,
    val onPlay: (Any?) -> Unit,
    val savedTrailerKey: MutableState<String?>,
    val context: Context,
    val selection: SeriesSelection,
) {
    /** Plays [target] from where it was left (or from the start); with several copies of the series, the picker asks which first. */
    fun play(target: EpisodeTarget, fromStart: Boolean = false) {
        // A play from the start skips the version picker; otherwise, with several copies, the
        // target is kept for the picker and nothing plays until a version is picked.
        if (showVersionCount && !fromStart) {
            versionPickerEpisode.value = target
            pendingVersionPicker.value = true
            showVersionPicker.value = true
            return
        }
        // From the start means position 0; otherwise the resume position is worked out from the
        // resume item, the progress map and the resume key.
        val position = if (fromStart) 0L else resolveResumePosition(resumeItem, progressMap, resumeEpisodeKey, target.episode)
        playEpisode(container, context, scope, selection, target, position, savedTrailerKey, playbackStarting, onPlay)
    }
}

/** Plays the episode offered on the play button (the one to resume, or the next). */
class PlayButtonAction(
    showVersionCount: Boolean,
    private val nextEpisode: EpisodeTarget?,
    versionPickerEpisode: MutableState<EpisodeTarget?>,
    pendingVersionPicker: MutableState<Boolean>,
    showVersionPicker: MutableState<Boolean>,
    compactLayout: Boolean,
    downloadsByKey: Map<String, MediaEntry>,
    scope: CoroutineScope,
    playbackStarting: MutableState<Boolean>,
    resumeItem: ContentItemHolder?,
    progressMap: androidx.compose.runtime.State<Map<String, WatchProgress>>,
    resumeEpisodeKey: String?,
    container: AppContainer,
    onPlay: (Any?) -> Unit,
    episodeDetails: MutableState<EpisodeDetails?>,
    savedTrailerKey: MutableState<String?>,
    context: Context,
    selection: SeriesSelection,
) : () -> Unit {
    /**
     * One PlayContext serves every press of this button.
     */
    private val play = PlayContext(showVersionCount, versionPickerEpisode, pendingVersionPicker, showVersionPicker, scope, playbackStarting,
        resumeItem, progressMap, resumeEpisodeKey, container, onPlay, savedTrailerKey, context, selection)

    override fun invoke() {
        // While a start is pending, further presses are dropped, which keeps one press from
        // launching playback twice.
        if (play.playbackStarting.value) return
        // With no episode on offer, the press does nothing.
        nextEpisode?.let { play.play(it) }
    }
}

/** Plays an episode chosen in the list. */
class EpisodePlayAction(
    showVersionCount: Boolean,
    private val seasons: MutableState<List<Season>>,
    versionPickerEpisode: MutableState<EpisodeTarget?>,
    pendingVersionPicker: MutableState<Boolean>,
    showVersionPicker: MutableState<Boolean>,
    compactLayout: Boolean,
    downloadsByKey: Map<String, MediaEntry>,
    scope: CoroutineScope,
    playbackStarting: MutableState<Boolean>,
    resumeItem: ContentItemHolder?,
    progressMap: androidx.compose.runtime.State<Map<String, WatchProgress>>,
    resumeEpisodeKey: String?,
    container: AppContainer,
    onPlay: (Any?) -> Unit,
    episodeDetails: MutableState<EpisodeDetails?>,
    savedTrailerKey: MutableState<String?>,
    context: Context,
    selection: SeriesSelection,
) : (EpisodeTarget) -> Unit {
    private val play = PlayContext(showVersionCount, versionPickerEpisode, pendingVersionPicker, showVersionPicker, scope, playbackStarting,
        resumeItem, progressMap, resumeEpisodeKey, container, onPlay, savedTrailerKey, context, selection)

    override fun invoke(target: EpisodeTarget) {
        if (play.playbackStarting.value) return
        // The episode is found again by id in the current seasons so play gets its present season;
        // otherwise the given target plays.
        play.play(locateEpisode(target.episode.id, seasons.value) ?: target)
    }
}

/**
 * The version picker's choice: this series' copy plays the episode here; another playlist's copy
 * plays its episode of the same numbers, or opens that copy when it has no such episode.
 */
class VersionSelectAction(
    private val selection: SeriesSelection,
    private val pickerEpisode: EpisodeTarget?,
    private val showVersionPicker: MutableState<Boolean>,
    private val restoreFocus: MutableState<Boolean>,
    compactLayout: Boolean,
    downloadsByKey: Map<String, MediaEntry>,
    private val scope: CoroutineScope,
    private val playbackStarting: MutableState<Boolean>,
    private val resumeItem: ContentItemHolder?,
    private val progressMap: androidx.compose.runtime.State<Map<String, WatchProgress>>,
    private val resumeEpisodeKey: String?,
    private val container: AppContainer,
    private val onPlay: (Any?) -> Unit,
    episodeDetails: MutableState<EpisodeDetails?>,
    private val savedTrailerKey: MutableState<String?>,
    private val localContext: Context,
    onClose: (Any?) -> Unit,
    context: Context,
    private val nestedSeries: MutableState<SeriesSelection?>,
) : (SeriesVersion) -> Unit {
    override fun invoke(version: SeriesVersion) {
        // The picker closes and focus is asked back before the target check, so even a null target
        // leaves the picker shut.
        showVersionPicker.value = false
        restoreFocus.value = true
        val target = pickerEpisode ?: return
        val position = resolveResumePosition(resumeItem, progressMap, resumeEpisodeKey, target.episode)
        // Picking this series' own copy plays here with the resume position.
        if (version.rowId == selection.id) {
            playEpisode(container, localContext, scope, selection, target, position, savedTrailerKey, playbackStarting, onPlay)
            return
        }
        scope.launch {
            // The other copy's row is read on the IO dispatcher; if it is missing, nothing further
            // happens.
            val row = withContext(Dispatchers.IO) { container.contentDao.findItem(version.rowId) } ?: return@launch
            // The other selection keeps this series' externalId, carrying it into the other copy.
            val other = SeriesSelection(row.id, row.name, row.sourceId, row.logo, selection.externalId)
            val seasons = com.jalvarix.zeroandroid.data.sources.seasonsOf(row)
            // The same numbers are searched in the other copy: a target of season 2, episode 5
            // looks for season 2, episode 5 there.
            val episode = findEpisodeByNumber(target.seasonNumber, target.episodeNumber, seasons)
            val location = episode?.let { locateEpisode(it.id, seasons) }
            // Without that episode, the other copy is opened as a nested series; with it, playback
            // starts at 0, not at this copy's resume position.
            if (location == null) nestedSeries.value = other
            else playEpisode(container, localContext, scope, other, location, 0L, savedTrailerKey, playbackStarting, onPlay)
        }
    }
}

/** The action sheet's choice for its episode. */
class EpisodeActionHandler(
    private val target: EpisodeTarget,
    private val contentGate: ContentGate?,
    private val selection: SeriesSelection,
    private val unlockRequest: UnlockRequest,
    private val sheet: EpisodeItemState,
    private val actionsEpisode: MutableState<EpisodeTarget?>,
    showVersionCount: Boolean,
    private val seasons: MutableState<List<Season>>,
    versionPickerEpisode: MutableState<EpisodeTarget?>,
    pendingVersionPicker: MutableState<Boolean>,
    showVersionPicker: MutableState<Boolean>,
    compactLayout: Boolean,
    downloadsByKey: Map<String, MediaEntry>,
    private val scope: CoroutineScope,
    playbackStarting: MutableState<Boolean>,
    resumeItem: ContentItemHolder?,
    progressMap: androidx.compose.runtime.State<Map<String, WatchProgress>>,
    resumeEpisodeKey: String?,
    private val container: AppContainer,
    onPlay: (Any?) -> Unit,
    episodeDetails: MutableState<EpisodeDetails?>,
    savedTrailerKey: MutableState<String?>,
    localContext: Context,
    private val unlockInProgress: MutableState<Boolean>,
    private val focusTarget: MutableState<Int>,
    private val actionInProgress: MutableState<Boolean>,
    private val context: Context,
) : (ActionItem) -> Unit {
    private val play = PlayContext(showVersionCount, versionPickerEpisode, pendingVersionPicker, showVersionPicker, scope, playbackStarting,
        resumeItem, progressMap, resumeEpisodeKey, container, onPlay, savedTrailerKey, localContext, selection)

    override fun invoke(action: ActionItem) {
        // The sheet closes and focus returns to the episode list before any action, so an unknown
        // id only closes the sheet.
        actionsEpisode.value = null
        focusTarget.value = SERIES_FOCUS_EPISODES
        when (action.id) {
            "play" -> play.play(target)
            "restart" -> play.play(target, fromStart = true)
            "external" -> target.episode.url?.let { url ->
                val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*")
                // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an
                // activity; runCatching covers the case where the start fails. An episode without
                // a url does nothing.
                runCatching { context.startActivity(Intent.createChooser(view, context.getString(R.string.external_player_chooser_title)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            }
            "watched", "unwatched" -> mark(listOf(target.episode), action.id == "watched")
            "earlier-watched" -> mark(sheet.priorEpisodes.map { it.second }, true)
            "season-watched", "season-unwatched" -> mark(target.season.episodes, action.id == "season-watched")
            "content-type" -> {
                // Without a gate there is nothing to unlock; otherwise the in-progress flag stays
                // raised until unlockRequest.run returns.
                val gate = contentGate ?: return
                unlockInProgress.value = true
                scope.launch {
                    unlockRequest.run(gate)
                    unlockInProgress.value = false
                }
            }
        }
    }

    private fun mark(episodes: List<Episode>, watched: Boolean) {
        // The flag stays raised from before the write until markWatched returns.
        actionInProgress.value = true
        scope.launch {
            markWatched(container, episodes, watched)
            actionInProgress.value = false
        }
    }
}

/** Stores [episodes] as watched (at their end) or not watched (no progress). */
suspend fun markWatched(container: AppContainer, episodes: List<Episode>, watched: Boolean) = withContext(Dispatchers.IO) {
    val dao = container.contentDao
    // Marking watched reads each episode's old progress and saves every new record in one
    // saveProgress call with one shared timestamp.
    if (watched) {
        val now = System.currentTimeMillis()
        dao.saveProgress(episodes.map { episode ->
            val old = dao.progress(episode.id)
            com.jalvarix.zeroandroid.data.db.WatchProgressEntity().apply {
                id = episode.id
                durationMs = old?.durationMs ?: 0L
                // The position is set to the stored duration so the episode reads as played to its
                // end; with no old record both are 0.
                positionMs = old?.durationMs ?: 0L
                this.watched = true
                updatedAt = now
            }
        })
    } else {
        // Unwatched means each episode's progress is cleared, one call per episode; an empty list
        // writes nothing.
        episodes.forEach { dao.clearProgress(it.id) }
    }
}

/**
 * Plays [target] of [selection] from [positionMs] through the app's play action: the player
 * starts it (its offline copy when there is one) and saves its progress as it plays.
 */
fun playEpisode(
    container: AppContainer,
    context: Context,
    scope: CoroutineScope,
    selection: SeriesSelection,
    target: EpisodeTarget,
    positionMs: Long,
    savedTrailerKey: MutableState<String?>,
    playbackStarting: MutableState<Boolean>?,
    onPlay: (Any?) -> Unit,
) {
    val episode = target.episode
    // The episode key is kept both in the screen state and the trailer store under the series id.
    savedTrailerKey.value = episode.key
    container.trailers().rememberKey(selection.id, episode.key)
    container.watchProgressRecorder.start()
    // The start position is handed over before the launch action below runs.
    com.jalvarix.zeroandroid.ui.StartPlaybackCoroutine.startAt(episode.id, positionMs)
    playbackStarting?.value = true
    // The launch action receives the episode id and title, and the string series as its argument.
    com.jalvarix.zeroandroid.ui.LaunchPlaybackAction(StreamEntry(episode.id, episode.title), scope, context, container, 1).invoke("series")
    scope.launch {
        // The wait ends when the controller's session carries a request with this episode's id, or
        // after 10000 ms; withTimeoutOrNull returns null on timeout instead of throwing.
        kotlinx.coroutines.withTimeoutOrNull(10_000) {
            container.playbackController.sessionState.first { it.request?.id == episode.id }
        }
        // The flag is cleared either way, so a session that never shows up still frees the play
        // buttons after ten seconds.
        playbackStarting?.value = false
    }
    // onPlay is called at once, without waiting for the session.
    onPlay(target)
}
