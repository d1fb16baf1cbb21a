/*
 * Gathers the series screen's loaders, focus helpers and composables, many of them thin forwards
 * to functions with other names. The suspend loaders fill MutableState holders that the caller
 * passes in: version options, seasons with the selected episode, and the trailer URL. The caller's
 * composables read those holders back, and each loader sets and clears only its own flags. Focus
 * moves between the play button, the season tabs and the episodes through an integer focus target
 * and FocusRequesters. Season chips and episode rows reach their requesters, series data and
 * callbacks through two composition locals that SeasonTabs and EpisodeList provide, so those
 * providers must wrap the chips and rows drawn beneath them.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.data.model.Episode
import app.data.model.MediaEntry
import app.data.model.OfflineAction
import app.data.model.OfflineDownloadActions
import app.data.model.Season
import app.data.model.WatchProgress
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.sources.SeriesSeasons
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.ErrorTextColor
import com.jalvarix.zeroandroid.ui.components.SecondaryTextColor
import com.jalvarix.zeroandroid.ui.components.onKeyPress
import com.jalvarix.zeroandroid.ui.components.ActionItem
import com.jalvarix.zeroandroid.ui.components.EpisodeActionsDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ContentItemHolder
import model.MediaDetail
import model.MediaItem
import model.SeriesSelection
import model.SeriesVersion
import model.VersionOptions

// The parts of the series screen that SeriesDetailsScreen.kt calls, and the names under which it
// calls the other pieces' parts.

/** The series screen of [item] (EpisodeSelection.kt's entry point hands on to it). */
@Composable
fun ShowEpisodeSelectionContent(
    container: AppContainer,
    item: MediaItem,
    details: MediaDetail?,
    onPlayEpisode: (Episode) -> Unit,
    onBack: () -> Unit,
    focusRequester: FocusRequester,
    onOpenSeries: () -> Unit,
    onOpenDetail: () -> Unit,
    onOpenEpisode: (Episode) -> Unit,
    onSeasonChange: (Int) -> Unit,
    useCache: Boolean,
) = ShowSeriesDetails(
    container, item, details?.resume,
    { played -> (played as? EpisodeLocation)?.let { onPlayEpisode(it.episode) } },
    onBack, focusRequester, onOpenSeries, onOpenDetail,
    { opened -> (opened as? Episode)?.let(onOpenEpisode) },
    { closed -> (closed as? Int)?.let(onSeasonChange) },
    useCache,
)

/** A series opened from inside the series screen (another playlist's copy). */
@Composable
fun SeriesDetailsPane(
    appContainer: AppContainer,
    seriesSelection: SeriesSelection,
    itemHolder: ContentItemHolder?,
    onPlay: (Any?) -> Unit,
    onBack: () -> Unit,
    focusRequester: FocusRequester,
    onFavorite: () -> Unit,
    onOpenSeason: () -> Unit,
    onOpenEpisode: (Any?) -> Unit,
    onClose: (Any?) -> Unit,
    seasonsState: Boolean,
) = ShowSeriesDetails(appContainer, seriesSelection, itemHolder, onPlay, onBack, focusRequester, onFavorite, onOpenSeason, onOpenEpisode, onClose, seasonsState)

/** The series' copies in the enabled playlists (one of them this one); none for a nested series. */
suspend fun loadVersionOptions(seasonsState: Boolean, container: AppContainer, selection: SeriesSelection, versionOptions: MutableState<VersionOptions>) {
    // A nested series offers no versions, so the options are reset to VersionOptions.EMPTY rather
    // than left over from an earlier load.
    if (!seasonsState) {
        versionOptions.value = VersionOptions.EMPTY
        return
    }
    // The DAO reads run on Dispatchers.IO, and the state is written only once the whole list is
    // built, so the screen never sees a partial list.
    versionOptions.value = withContext(Dispatchers.IO) {
        val dao = container.contentDao
        // Only enabled playlists count, and a series row whose sourceId is not a key here is
        // dropped below by mapNotNull. associateBy keeps the listing order, so enabled playlists
        // listed as ids 7, 3, 9 rank 0, 1, 2.
        val sources = dao.listSources().filter { it.enabled }.associateBy { it.id }
        // Ranked as the playlists are listed (MediaSource.rank, ValueComparator).
        val rank = sources.keys.withIndex().associate { (index, id) -> id to index }
        // Series rows are matched by title alone. Each kept row becomes a SeriesVersion carrying
        // its playlist's name and is paired with a MediaSource holding its rank, and the pairs are
        // sorted by ValueComparator on that MediaSource. getValue cannot miss, because every kept
        // row's sourceId is a key of sources.
        val versions = dao.seriesNamed(selection.title).mapNotNull { row -> sources[row.sourceId]?.let { SeriesVersion(row.id, row.sourceId, it.name) } }
            .map { app.data.model.MediaSource(it.rowId, it.sourceId, rank.getValue(it.sourceId)) to it }
            .sortedWith { a, b -> com.jalvarix.zeroandroid.ui.ValueComparator().compare(a.first, b.first) }.map { it.second }
        // Holds the versions, their count and the number of distinct playlists. Two same-titled
        // rows in one playlist give 2 versions over 1 playlist.
        VersionOptions(versions, versions.size, versions.map { it.sourceId }.distinct().size)
    }
}

/** Once the version picker is closed by a choice or BACK, focus goes back to the play button. */
suspend fun restorePlayFocus(
    focusRequester: FocusRequester,
    showVersionPicker: MutableState<Boolean>,
    restoreFocus: MutableState<Boolean>,
    pendingVersionPicker: MutableState<Boolean>,
    focusTarget: MutableState<Int>,
) {
    // Nothing happens while the picker is still open or when no restore was asked for, so the call
    // can run on every change of these states.
    if (showVersionPicker.value || !restoreFocus.value) return
    // Waits one frame so the play button is composed again after the picker leaves, before focus
    // is requested.
    withFrameNanos { }
    // requestFocus throws when its requester is not attached to a composed node. runCatching keeps
    // that from ending the coroutine, and the flags below are reset either way.
    runCatching { focusRequester.requestFocus() }
    // Clearing restoreFocus makes the restore happen once. The pending picker is dropped and the
    // focus target is set to the play button, so the screen's focus state agrees with where focus
    // went.
    restoreFocus.value = false
    pendingVersionPicker.value = false
    focusTarget.value = SERIES_FOCUS_PLAY
}

/**
 * Loads the series' seasons and selects the episode to start from: the one chosen last
 * ([trailerKey]), else the one to resume, else the first.
 */
suspend fun loadSeasons(
    compactLayout: Boolean,
    container: AppContainer,
    selection: SeriesSelection,
    resumeEpisodeKey: String?,
    trailerKey: String?,
    context: Context,
    episodesLoading: MutableState<Boolean>,
    seasonsLoading: MutableState<Boolean>,
    episodesError: MutableState<String?>,
    episodesMessage: MutableState<String?>,
    initialFocusConsumed: MutableState<Boolean>,
    selectedSeason: MutableState<Int?>,
    seasons: MutableState<List<Season>>,
    selectedEpisode: MutableState<Int?>,
    watchedKeys: State<Set<String>>,
) {
    // The full loading state shows only when no seasons are on screen yet. A reload keeps the old
    // seasons visible and marks itself with seasonsLoading alone.
    episodesLoading.value = seasons.value.isEmpty()
    seasonsLoading.value = true
    // An earlier error is cleared so that a retry that succeeds leaves no stale message.
    episodesError.value = null
    try {
        val loaded = SeriesSeasons.load(container, selection.id)
        seasons.value = loaded
        // The count note appears only in a compact layout with more than one season. Three seasons
        // give the formatted string with 3, while a single season gives null.
        episodesMessage.value = if (compactLayout && loaded.size > 1) context.getString(R.string.media_series_seasons_count, loaded.size) else null
        // A selection the viewer made stays; a first load picks the episode to start from.
        if (selectedSeason.value?.let { loaded.getOrNull(it)?.episodes?.isNotEmpty() } != true) {
            // Runs when nothing is selected, when the selected index is out of range, or when that
            // season is empty. For example, a selected season 4 after a reload that yields three
            // seasons fails getOrNull and is replaced.
            val match = findTargetEpisode(trailerKey, resumeEpisodeKey, loaded)
            selectedSeason.value = match.seasonIndex
            selectedEpisode.value = match.episodeIndex
            // Setting initialFocusConsumed to false lets the episode list request focus again for
            // the new selection.
            initialFocusConsumed.value = false
        }
    } catch (e: Exception) {
        // Coroutine cancellation is rethrown so a cancelled load ends quietly instead of showing
        // as an error.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // An exception with no message falls back to the generic failure title.
        episodesError.value = e.message ?: context.getString(R.string.audit_ui_media_series_episodes_failed_title)
    } finally {
        // Both flags clear alike on success, on failure and on cancellation.
        episodesLoading.value = false
        seasonsLoading.value = false
    }
}

suspend fun loadTrailer(selection: SeriesSelection, container: AppContainer, trailerUrl: MutableState<String?>, trailerLoaded: MutableState<Boolean>) {
    // trailerLoaded turns true only after trailerUrl returns. A null URL with the flag set means
    // there is no trailer, while an exception leaves both states unchanged.
    trailerUrl.value = container.trailers().trailerUrl(selection.id)
    trailerLoaded.value = true
}

/** The episode to offer on the play button. */
fun findNextEpisode(resumeEpisodeKey: String?, seasons: List<Season>, progress: Map<String, WatchProgress>): EpisodeTarget? =
    findResumeEpisode(resumeEpisodeKey, seasons, progress)

/** Once the episodes are loaded, focus goes to the episode chosen last (and the choice is spent). */
suspend fun applySavedTrailer(
    trailerKey: String?,
    episodesLoading: MutableState<Boolean>,
    savedTrailerKey: MutableState<String?>,
    seasons: MutableState<List<Season>>,
    hasEpisodes: Boolean,
    focusTarget: MutableState<Int>,
) {
    // Waits until the episodes have loaded and at least one exists. When called again as these
    // change, it acts on the first call that passes.
    if (trailerKey == null || episodesLoading.value || !hasEpisodes) return
    // A key that names no loaded episode leaves the saved choice in place and focus unchanged.
    if (locateEpisode(trailerKey, seasons.value) == null) return
    focusTarget.value = SERIES_FOCUS_EPISODES
    // Clearing the saved key spends the choice, so later loads do not pull focus back to the
    // episodes.
    savedTrailerKey.value = null
}

fun seasonNumberFor(index: Int, season: Season): Int = seasonNumberOr(index, season)

fun episodeNumberFor(episode: Episode, index: Int): Int = episodeNumberOr(episode, index)

fun buildEpisodeActions(
    location: EpisodeTarget,
    seasons: List<Season>,
    progress: Map<String, WatchProgress>,
    hideExternalPlayer: Boolean,
    showContentTypeAction: Boolean,
    resources: android.content.res.Resources,
): EpisodeItemState = buildEpisodeItemState(location, seasons, progress, hideExternalPlayer, showContentTypeAction, resources)

/** Marks [target] (every season when null) watched or not. */
fun markSeasonWatched(container: AppContainer, selection: SeriesSelection, seasons: MutableState<List<Season>>, target: Season?, marked: Boolean) {
    // A null target flattens every loaded season. The episodes are taken now, so seasons loaded
    // later are not included.
    val episodes = (if (target == null) seasons.value else listOf(target)).flatMap { it.episodes }
    // The marking runs in container.appScope rather than a composition scope, so leaving the
    // screen does not cancel it.
    container.appScope.launch { markWatched(container, episodes, marked) }
}

/**
 * Passes every argument unchanged to DownloadActions.
 */
@Composable
fun DownloadActionsRow(
    actions: OfflineDownloadActions,
    focus: FocusRequester,
    secondaryFocus: FocusRequester,
    downloadTag: String,
    removeTag: String,
    moveLeft: (FocusRequester) -> Unit,
    moveRight: (FocusRequester) -> Unit,
    moveUp: () -> Unit,
    moveDown: () -> Unit,
    onDownload: (OfflineDownloadActions) -> Unit,
    onSecondary: (OfflineAction) -> Unit,
) = DownloadActions(actions, focus, secondaryFocus, downloadTag, removeTag, moveLeft, moveRight, moveUp, moveDown, onDownload, onSecondary)

/** The selected episode's download line and the screen's note about it. */
@Composable
fun EpisodeDownloadInfo(episode: Episode, download: MediaEntry?, details: EpisodeDetails?) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        // Each line is shown on its own, and with neither a download nor details the column draws
        // nothing.
        if (download != null) EpisodeStatusLine(episode, download, null)
        // The note is drawn in the error colour and cut to two lines.
        if (details != null) Text(details.message, color = ErrorTextColor, style = MaterialTheme.typography.labelMedium, maxLines = 2)
    }
}

@Composable
fun CastingIndicator(modifier: Modifier?) {
    // A null modifier falls back to the empty Modifier.
    Text(stringResource(R.string.media_casting), color = AppColors.accent, style = MaterialTheme.typography.labelMedium, modifier = modifier ?: Modifier)
}

@Composable
fun EpisodesStatus(title: String, body: String, loading: Boolean = false) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(title, color = AppColors.textPrimary, style = MaterialTheme.typography.titleSmall)
        // While loading, an ellipsis is appended to the body, so "Loading" becomes "Loading…".
        Text(if (loading) "$body…" else body, color = SecondaryTextColor, style = MaterialTheme.typography.bodySmall)
    }
}

/** The season chips' requesters, by [seasonTabKey], for the chips drawn below. */
val LocalSeasonFocusRequesters = staticCompositionLocalOf<(String) -> FocusRequester> { { FocusRequester() } }

/**
 * The season tabs: a chip per season with episodes ([requesterFor] keeps their requesters), the
 * season summary beside them. Left of the first leaves by [onExitLeft]; up goes to [onUp]; down
 * into the episodes by [onEnterEpisodes].
 */
@Composable
fun SeasonTabs(
    seasons: List<Season>,
    selectedSeason: Int?,
    loading: Boolean,
    newEpisodeIds: Set<String>,
    progress: Map<String, WatchProgress>?,
    requesterFor: (String) -> FocusRequester,
    onSeasonSelected: (Int) -> Unit,
    onExitLeft: () -> Unit,
    onUp: () -> Boolean,
    onEnterEpisodes: () -> Boolean,
) {
    // Providing requesterFor lets the chips drawn beneath read the same requesters through
    // LocalSeasonFocusRequesters. Without a provider, the default makes a new FocusRequester on
    // every lookup, and nothing else holds it.
    CompositionLocalProvider(LocalSeasonFocusRequesters provides requesterFor) {
        // Focus moves to a season by looking up its chip's requester under seasonTabKey, wrapped
        // in runCatching for chips not yet composed. The left exit always reports the key as
        // handled.
        SeasonSummaryHeader(
            seasons, selectedSeason, loading, newEpisodeIds, progress, onSeasonSelected,
            { index -> runCatching { requesterFor(seasonTabKey(index)).requestFocus() } },
            { onExitLeft(); true },
            onUp,
            { onEnterEpisodes() },
        )
    }
}

/**
 * The season chips of the picker row: each chip selects its season as it takes focus; down
 * enters the episodes, up leaves to [onFocusRight] (the option row), a held OK asks [onRequestFocus]
 * to keep focus on it, and MENU on the first chip leaves by [onFocusLeft].
 */
fun LazyListScope.seasonPickerItems(
    nonEmptySeasonIndices: List<Int>,
    seasons: List<Season>,
    context: Context,
    selectedSeasonIndex: Int?,
    newEpisodeIds: Set<String>,
    episodeWatchProgress: Map<String, WatchProgress?>?,
    onSeasonSelected: (Int) -> Unit,
    onRequestFocus: (Int) -> Unit,
    onFocusLeft: () -> Boolean,
    onFocusRight: () -> Boolean,
    onEpisodeClick: (Episode) -> Unit,
) {
    // Chips are keyed by season index, so each keeps its identity when the list changes. Only the
    // indices listed in nonEmptySeasonIndices get a chip.
    items(nonEmptySeasonIndices, key = { it }) { index ->
        val season = seasons[index]
        // The requester comes from the SeasonTabs provider under the same key its focus moves use,
        // so a season focused from there lands on this chip.
        val requester = LocalSeasonFocusRequesters.current(seasonTabKey(index))
        val title = seasonTitle(season, seasonNumberOr(index, season), context.resources)
        // A season counts as watched only when progress is given and its watched count equals its
        // episode count. A null map leaves every chip unwatched.
        val watched = episodeWatchProgress != null && seasonWatchedCount(season, episodeWatchProgress) == season.episodes.size
        // The chip's title takes the room its row leaves; the row needs a width to leave room in.
        Box(Modifier.width(SeasonChipWidth)) {
        // The chip is active when its index is the selected season, and marked new when any of its
        // episodes has an id in newEpisodeIds. The hover callback reaches onFocusLeft only on the
        // first listed chip.
        FocusableCard(
            title = title,
            isActive = index == selectedSeasonIndex,
            isWatched = watched,
            isNew = season.episodes.any { it.id in newEpisodeIds },
            focusRequester = requester,
            contentDescription = seasonTabKey(index),
            onClick = { onSeasonSelected(index) },
            onLongClick = { onRequestFocus(index) },
            onKeyEvent = { onEpisodeClick(season.episodes.first()) },
            onFocusChanged = { onFocusRight() },
            onHoverChanged = { if (index == nonEmptySeasonIndices.first()) onFocusLeft() },
        )
        }
    }
}

/**
 * Counts the watched episodes through seasonWatchStats, passing the nullable progress map as
 * given.
 */
private fun seasonWatchedCount(season: Season, progress: Map<String, WatchProgress?>): Int =
    com.jalvarix.zeroandroid.data.sources.seasonWatchStats(season.episodes, progress).watchedCount

/** The selected episode's block under the season tabs. */
@Composable
fun EpisodeHeader(
    seriesTitle: String,
    episode: Episode,
    isWatched: Boolean,
    hasOverviews: Boolean,
    listFocused: Boolean,
    seasonNumber: Int?,
    episodeNumber: Int,
    progress: WatchProgress?,
    progressFraction: Float?,
) = EpisodeListItem(seriesTitle, episode, isWatched, hasOverviews, listFocused, seasonNumber, episodeNumber, progress, progressFraction)

/** What the episode rows of an [EpisodeList] read and do. */
class EpisodeRowHost(
    val seriesId: String,
    val seriesTitle: String,
    val seasons: List<Season>,
    val downloads: Map<String, MediaEntry>,
    val progress: Map<String, WatchProgress>,
    val resumeKey: String?,
    val resumeFraction: Float?,
    val play: (EpisodeTarget) -> Unit,
    val actions: (EpisodeTarget) -> Unit,
    val select: (Int, Int) -> Unit,
    val move: (Int) -> Boolean,
)

/**
 * Null by default, so renderEpisodeItem outside an EpisodeList draws the plain episode block
 * instead of a card.
 */
val LocalEpisodeRows = staticCompositionLocalOf<EpisodeRowHost?> { null }

/**
 * The episodes: a row of episode cards per season (the season pages of [PageStrip]). OK plays
 * an episode, MENU opens its action sheet, up and down move between the seasons, and up from the
 * first leaves by [onReturnFocus].
 */
@Composable
fun EpisodeList(
    seriesId: String,
    seriesTitle: String,
    seasons: List<Season>,
    listFocus: EpisodeListFocus,
    downloadsByKey: Map<String, MediaEntry>,
    watchedKeys: Set<String>,
    selectedSeason: Int?,
    selectedEpisode: Int?,
    resumeItem: ContentItemHolder?,
    focusTarget: Int,
    scrollIndex: Int,
    requestInitialFocus: Boolean,
    consumeInitialFocus: () -> Unit,
    onSelectionChanged: (Int, Int) -> Unit,
    onReturnFocus: () -> Boolean,
    onExitLeft: () -> Unit,
    onEpisodePlay: (EpisodeTarget) -> Unit,
    onEpisodeActions: (EpisodeTarget) -> Unit,
    progressMap: Map<String, WatchProgress>,
    modifier: Modifier,
    hasPanelHeight: Boolean,
) {
    // The episode key is the part of contentId after its first colon, so "show:ep42" gives "ep42".
    // An id with no colon, or with a blank tail, gives null.
    val resumeKey = resumeItem?.contentId?.substringAfter(':', "")?.takeIf { it.isNotBlank() }
    // The host bundles the series data and callbacks for the rows. Row moves go to
    // listFocus.onMove with false as its second argument.
    val host = EpisodeRowHost(
        seriesId, seriesTitle, seasons, downloadsByKey, progressMap, resumeKey, resumeItem?.progress,
        onEpisodePlay, onEpisodeActions, onSelectionChanged, { delta -> listFocus.onMove(delta, false) },
    )
    // These are the episodes of the selected season, or none when no season is selected or the
    // index is out of range.
    val selectedEpisodes = selectedSeason?.let { seasons.getOrNull(it) }?.episodes.orEmpty()
    CompositionLocalProvider(LocalEpisodeRows provides host) {
        // setA holds the indices of watched episodes in the selected season, so ids a, b, c with b
        // watched give {1}. An index past that season makes onFifth and onSixth do nothing.
        // isFocused is true whenever there is no panel height, and otherwise only when the focus
        // target is the episodes.
        PageStrip(
            title = seriesId,
            subtitle = seriesTitle,
            seasons = seasons,
            selected = listFocus,
            mapA = emptyMap(),
            setA = selectedEpisodes.indices.filterTo(HashSet()) { selectedEpisodes[it].id in watchedKeys },
            seasonNumber = selectedSeason,
            episodeNumber = selectedEpisode,
            showKey = resumeItem,
            pageIndex = scrollIndex,
            pageCount = focusTarget,
            isOn = requestInitialFocus,
            onFirst = { consumeInitialFocus(); true },
            onSecond = onSelectionChanged,
            onThird = onReturnFocus,
            onFourth = { onExitLeft(); true },
            onFifth = { index -> selectedEpisodes.getOrNull(index)?.let { locateEpisode(it.id, seasons) }?.let(onEpisodePlay) },
            onSixth = { index -> selectedEpisodes.getOrNull(index)?.let { locateEpisode(it.id, seasons) }?.let(onEpisodeActions) },
            mapB = emptyMap(),
            modifier = modifier,
            isFocused = !hasPanelHeight || focusTarget == SERIES_FOCUS_EPISODES,
        )
    }
}

/**
 * One episode of a season page: with an [EpisodeList] above it, an [EpisodeRow] card that plays
 * on OK; elsewhere the episode's block.
 */
@Composable
fun renderEpisodeItem(
    seriesTitle: String,
    episode: Episode,
    isOn: Boolean,
    isSelected: Boolean,
    isWatched: Boolean,
    seasonLabel: Int,
    index: Int,
    progress: WatchProgress?,
    fraction: Float?,
) {
    val host = LocalEpisodeRows.current
    // The card needs the episode's season and number, found by id among the host's seasons.
    val location = host?.let { locateEpisode(episode.id, it.seasons) }
    // Without a host or a matching episode, the plain block is drawn with a 1-based episode
    // number.
    if (host == null || location == null) {
        EpisodeListItem(seriesTitle, episode, isOn, isSelected, isWatched, seasonLabel, index + 1, progress, fraction)
        return
    }
    val saved = host.progress[episode.id]
    // The first case that holds wins: watched shows full, a saved position above zero shows its
    // fraction, the resume episode shows the resume fraction, and otherwise there is none. An
    // unwatched resume episode saved at position 0 therefore shows resumeFraction.
    val rowProgress = when {
        saved?.watched == true -> 1f
        saved != null && saved.positionMs > 0 -> saved.fraction
        episode.id == host.resumeKey -> host.resumeFraction
        else -> null
    }
    // The remembered requester keeps one FocusRequester per composed item across recompositions.
    val requester = remember { FocusRequester() }
    // indexOf finds the first season equal to the located one. Together with this item's index, it
    // is sent to host.select when the card asks to continue.
    val seasonIndex = host.seasons.indexOf(location.season)
    // Enter, D-pad centre and numpad Enter all play the located episode.
    Box(Modifier.onKeyPress(setOf(Key.Enter, Key.DirectionCenter, Key.NumPadEnter)) { host.play(location) }) {
        // The content colour is set so the card's text defaults to the primary text colour.
        CompositionLocalProvider(androidx.compose.material3.LocalContentColor provides AppColors.textPrimary) {
        // Up and rewind call host.move(-1), down and forward call host.move(1), and show-info
        // opens the episode's action sheet through host.actions.
        EpisodeRow(
            episode = episode,
            fallbackSeasonLabel = host.seriesTitle,
            episodeRowCount = location.season.episodes.size,
            contentCount = location.episodeNumber,
            mediaEntry = host.downloads[episode.id],
            hasNativeDetail = false,
            progress = rowProgress,
            isCurrent = episode.id == host.resumeKey,
            showingHint = isSelected,
            hasContinueButton = false,
            hasPrimaryAction = false,
            primaryActionFocusRequester = requester,
            onContinuePlayback = { host.select(seasonIndex, index) },
            onFocusUp = { host.move(-1) },
            onFocusDown = { host.move(1) },
            onFocusRewind = { host.move(-1) },
            onFocusForward = { host.move(1) },
            onFocusShowInfo = { host.actions(location) },
            onPrimaryActionFocus = { },
        )
        }
        // A badge at the bottom-left marks the episodes whose saved progress says watched.
        if (saved?.watched == true) {
            Text(
                stringResource(R.string.audit_ui_media_poster_watched), color = Color(0xFF10141C), style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.align(androidx.compose.ui.Alignment.BottomStart).padding(8.dp).background(Color(0xFF7ED69A), RoundedCornerShape(4.dp)).padding(horizontal = 4.dp),
            )
        }
    }
}

/**
 * The season watched dialog: marks the season it was opened for, or the whole series, watched
 * or not; [onClose] puts focus back on the watched button.
 */
@Composable
fun SeasonWatchedDialog(
    state: SeasonWatchedDialogState,
    seriesTitle: String,
    seasons: List<Season>,
    progress: Map<String, WatchProgress>,
    resumeEpisodeKey: String?,
    onMark: (Season?, Boolean) -> Unit,
    onClose: () -> Unit,
) {
    // The dialog is drawn only while state holds a season, so clearing that season hides it.
    val season = state.season ?: return
    val context = LocalContext.current
    // A season that is not in the list falls back to index 0 for its number.
    val index = seasons.indexOf(season).coerceAtLeast(0)
    val title = seasonTitle(season, seasonNumberOr(index, season), context.resources)
    // all on an empty list is true, so an empty season counts as watched and the dialog offers to
    // unmark it. allWatched checks every episode of every season the same way.
    val seasonWatched = season.episodes.all { progress[it.id]?.watched == true }
    val allWatched = seasons.all { s -> s.episodes.all { progress[it.id]?.watched == true } }
    // Each label names what its button would do: a watched season offers to be marked unwatched,
    // and otherwise watched, and the same holds for the series.
    val actions = listOf(
        ActionItem("season", context.getString(if (seasonWatched) R.string.audit_ui_media_series_action_mark_season_unwatched else R.string.audit_ui_media_series_action_mark_season_watched, title)),
        ActionItem("series", context.getString(if (allWatched) R.string.media_series_mark_unwatched else R.string.media_series_mark_watched)),
    )
    // Closing clears state.season before calling onClose, so the dialog leaves composition as
    // focus goes back.
    val close = { state.season = null; onClose() }
    // The resume episode's label is used only when its key is found among the seasons.
    val resumeLabel = resumeEpisodeKey?.let { locateEpisode(it, seasons) }?.label(context.resources)
    // The chosen action flips its target, either the season or null for the whole series, and then
    // closes. Any id other than "season" marks the series.
    EpisodeActionsDialog(seriesTitle, resumeLabel.orEmpty(), actions, close, { action ->
        if (action.id == "season") onMark(season, !seasonWatched) else onMark(null, !allWatched)
        close()
    }, false, "series-watched-dialog", null)
}
