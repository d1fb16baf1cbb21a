/*
 * Builds the details screen for one series: a row of option buttons, a loading or status message,
 * season tabs and an episode list, with overlays for the trailer, the version picker, the
 * season-watched dialog and the episode actions sheet. Most screen state lives in MutableStates
 * remembered per series id, and the loaders started from LaunchedEffect write into that state.
 * Favorites, downloads, watch progress and playback state are collected from flows with the
 * lifecycle. The selected season and episode indices are turned into the current season and
 * episode on every recomposition, and those drive the play label, the download row and the episode
 * header. resolveResumePosition works out where an episode should start, from stored progress or
 * from the resume item.
 */
@file:JvmName("EpisodeListItems")
@file:JvmMultifileClass

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.MappedFlow
import com.jalvarix.zeroandroid.data.profiles.transformFlow
import com.jalvarix.zeroandroid.data.sources.FavoriteMatchLambda
import com.jalvarix.zeroandroid.data.sources.findResumeItem
import com.jalvarix.zeroandroid.data.sources.parseTitle
import com.jalvarix.zeroandroid.data.sources.summarizeWatched
import com.jalvarix.zeroandroid.data.sync.EpisodeFocusTracker
import com.jalvarix.zeroandroid.ui.components.DetailBackButton
import com.jalvarix.zeroandroid.ui.components.DetailOptionButton
import com.jalvarix.zeroandroid.ui.components.EpisodeActionsDialog
import com.jalvarix.zeroandroid.ui.components.OptionButtonSpacing
import com.jalvarix.zeroandroid.ui.components.ResumeProgressBar
import com.jalvarix.zeroandroid.ui.components.TrailerOverlay
import com.jalvarix.zeroandroid.ui.components.VersionCountBadge
import com.jalvarix.zeroandroid.ui.components.VersionPicker
import com.jalvarix.zeroandroid.ui.components.VersionPickerMode
import com.jalvarix.zeroandroid.ui.components.formatDuration
import com.jalvarix.zeroandroid.ui.components.formatResumeLabel
import glyphs.favoriteOutlineIcon
import icons.playIcon
import kotlinx.coroutines.flow.distinctUntilChanged
import model.ContentItemHolder
import app.data.model.Episode
import model.PlaybackStates
import app.data.model.Season
import model.SeriesSelection
import model.VersionOptions
import app.data.model.WatchProgress
import offline.downloadButtonTag
import offline.offlineActionsFor
import offline.removeDownloadTag

/**
 * Renders one series, or the nested series pane when one is open. focusRequester belongs to the
 * play button, and onOpenSeason is the move-up target of every option button. onFavorite is not
 * the favorite toggle: it is the play button's move-left target and is passed to every
 * OptionFocusMove, to SeasonTabs and to EpisodeList, while the favorite click is built separately
 * from ScopedAction. seasonsState allows the compact layout, the version count badge and the
 * host's back label.
 */
@Composable
fun ShowSeriesDetails(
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
    seasonsState: Boolean
) {
    val seriesTitle = seriesSelection.title
    val seriesSource = seriesSelection.source
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The flow is rebuilt only when the container or series id changes, so recomposition does not
    // restart the query. distinctUntilChanged drops repeated equal emissions.
    val favoriteFlow = remember(appContainer, seriesSelection.id) {
        val contentDao = appContainer.contentDao()
        transformFlow(contentDao.favoriteIds, FavoriteMatchLambda(contentDao, seriesSelection.id, 0))
            .distinctUntilChanged()
    }
    // Starts as false until the flow emits, so the outline icon and the "add favorite" label show
    // first.
    val isFavorite = favoriteFlow.collectAsStateWithLifecycle(false)
    // All state from here on is keyed on the series id, so opening a different series starts from
    // empty seasons, no selection and fresh flags.
    val seasons = remember(seriesSelection.id) { mutableStateOf<List<Season>>(emptyList()) }
    val selectedSeason = remember(seriesSelection.id) { mutableStateOf<Int?>(null) }
    val selectedEpisode = remember(seriesSelection.id) { mutableStateOf<Int?>(null) }
    // Starts true so the loading status shows before loadSeasons has run even once.
    val episodesLoading = remember(seriesSelection.id) { mutableStateOf(true) }
    val seasonsLoading = remember(seriesSelection.id) { mutableStateOf(false) }
    val episodesError = remember(seriesSelection.id) { mutableStateOf<String?>(null) }
    val episodesMessage = remember(seriesSelection.id) { mutableStateOf<String?>(null) }
    // EpisodeList receives the negated value as its "take initial focus" flag, and
    // consumeInitialFocus is handed to it as the callback for that step.
    val initialFocusConsumed = remember(seriesSelection.id) { mutableStateOf(false) }
    // Shared focus index written by the focus-entry and focus-tracking handlers and by the dismiss
    // callback of the actions dialog, then passed to EpisodeList and to applySavedTrailer.
    val focusTarget = remember(seriesSelection.id) { mutableStateOf(0) }
    val episodeScrollIndex = remember(seriesSelection.id) { mutableStateOf(0) }
    val trailerUrl = remember(seriesSelection.id) { mutableStateOf<String?>(null) }
    val trailerLoaded = remember(seriesSelection.id) { mutableStateOf(false) }
    val trailerPlaying = remember(seriesSelection.id) { mutableStateOf(false) }
    val playbackStarting = remember(seriesSelection.id) { mutableStateOf(false) }
    val savedTrailerKey = rememberSaveable(seriesSelection.id, init = remember { SimpleLambda(21) }) as MutableState<String?>
    // A saved trailer choice is replaced by the series' resolved trailer key when one exists.
    val trailerKey = remember(seriesSelection.id) {
        // With no saved key the result is null even if a resolved key exists. Because this
        // remember is keyed only on the series id, later writes to savedTrailerKey do not
        // recompute trailerKey.
        val saved = savedTrailerKey.value
        if (saved != null) {
            appContainer.trailers().resolveTrailerKey(seriesSelection.id) ?: saved
        } else {
            null
        }
    }
    val episodeDetails = remember(seriesSelection.id) { mutableStateOf<EpisodeDetails?>(null) }
    val downloadsFlow = remember(appContainer) { appContainer.contentDao().downloads() }
    // Starts as an empty list, so downloadsByKey and every download row stay empty until the first
    // emission.
    val downloads = downloadsFlow.collectAsStateWithLifecycle(emptyList())
    // True as soon as any season has an episode. For example, seasons [S1 with 0, S2 with 3] gives
    // true.
    val hasEpisodes = seasons.value.any { it.episodes.isNotEmpty() }
    val selectedSeasonIndex = selectedSeason.value
    // getOrNull keeps a stale index from crashing after a reload. Index 3 into a list of two
    // seasons yields null, which hides the episode and its download row.
    val season = if (selectedSeasonIndex != null) seasons.value.getOrNull(selectedSeasonIndex) else null
    val seasonEpisodes = season?.episodes
    val episode = if (seasonEpisodes != null) {
        val selectedEpisodeIndex = selectedEpisode.value
        if (selectedEpisodeIndex != null) seasonEpisodes.getOrNull(selectedEpisodeIndex) else null
    } else {
        null
    }
    // Recomputed only when the seasons list changes. Overviews that are null or only whitespace do
    // not count.
    val hasOverviews = remember(seasons.value) {
        seasons.value.any { item -> item.episodes.any { val overview = it.overview; overview != null && !overview.isBlank() } }
    }
    // Narrows all downloads to this series and indexes them for the lookup by episode.key below.
    // With toMap, a later entry replaces an earlier one that has the same key.
    val downloadsByKey = remember(seriesSelection.id, downloads.value) {
        downloads.value.asSequence()
            .filter(SeriesScopedLambda(17, seriesSelection))
            .map(MapperLambda(24))
            .toMap()
    }
    val episodeKey = episode?.key
    // Null when no episode is selected, the episode has no key, or nothing is downloaded for that
    // key.
    val download = if (episode != null && episodeKey != null) downloadsByKey[episodeKey] else null
    // offlineActionsFor is still called with a null download, so a selected episode that has no
    // download still gets actions. Only the absence of an episode suppresses the download row.
    val downloadActions = if (episode != null) offlineActionsFor(download) else null
    val favoriteFocus = remember(seriesSelection.id) { FocusRequester() }
    val trailerFocus = remember(seriesSelection.id) { FocusRequester() }
    val backFocus = remember(seriesSelection.id) { FocusRequester() }
    val downloadFocus = remember(seriesSelection.id) { FocusRequester() }
    val downloadSecondaryFocus = remember(seriesSelection.id) { FocusRequester() }
    // A plain LinkedHashMap rather than state, so putting requesters into it does not trigger
    // recomposition. The same instance is shared by FocusRequesterLookup and every
    // EpisodeFocusEntry.
    val seasonFocusRequesters = remember(seriesSelection.id) { LinkedHashMap<String, FocusRequester>() }
    val episodeListFocus = remember(seriesSelection.id) { EpisodeListFocus() }
    // Becomes true only after loadTrailer has stored a URL. That adds the trailer button and its
    // slot in optionFocusOrder.
    val hasTrailer = trailerUrl.value != null
    val versionOptions = remember(seriesSelection.id) { mutableStateOf(VersionOptions.EMPTY) }
    val versions = versionOptions.value.versions
    val showVersionPicker = remember(seriesSelection.id) { mutableStateOf(false) }
    val versionPickerEpisode = remember(seriesSelection.id) { mutableStateOf<EpisodeTarget?>(null) }
    val pendingVersionPicker = remember(seriesSelection.id) { mutableStateOf(false) }
    val nestedSeries = remember(seriesSelection.id) { mutableStateOf<SeriesSelection?>(null) }
    val restoreFocus = remember(seriesSelection.id) { mutableStateOf(false) }
    val actionsEpisode = remember(seriesSelection.id) { mutableStateOf<EpisodeTarget?>(null) }
    val episodeListFocused = remember(seriesSelection.id) { mutableStateOf(false) }
    val actionInProgress = remember(seriesSelection.id) { mutableStateOf(false) }
    val watchedDialog = remember(seriesSelection.id) { SeasonWatchedDialogState() }
    val watchedFocus = remember(seriesSelection.id) { FocusRequester() }
    val contentGate = LocalContentGate.current
    // The request is keyed on the source and series id. watchedFocus and onBack are handed to it
    // as well.
    val unlockRequest = rememberUnlockRequest(listOf(seriesSource, seriesSelection.id), watchedFocus, onBack)
    val unlockInProgress = remember(seriesSelection.id) { mutableStateOf(false) }
    val localContext = LocalContext.current
    // Recreated whenever the seasons list changes, so progress is queried for the episodes that
    // are loaded right now. Until the first emission, progressMap is empty.
    val progressFlow = remember(appContainer, seriesSelection.id, seasons.value) {
        appContainer.contentDao().watchProgress(seriesSelection.id, seasons.value)
    }
    val progressMap = progressFlow.collectAsStateWithLifecycle(emptyMap())
    val resumeItem = remember(seriesSelection.id, itemHolder, seasons.value, progressMap.value) {
        findResumeItem(seriesSelection.id, itemHolder, seasons.value, progressMap.value)
    }
    // Takes the text after the first colon of the resume item's content id. "x:e5" gives "e5", and
    // "x:a:b" gives "a:b". No colon, or nothing after it, gives "", which is turned into null.
    var resumeEpisodeKey: String? = null
    if (resumeItem != null) {
        resumeEpisodeKey = resumeItem.contentId.substringAfter(':', "")
        if (resumeEpisodeKey.isBlank()) {
            resumeEpisodeKey = null
        }
    }
    val watchedKeys = rememberWatchedEpisodeKeys(seriesSelection.id)
    val downloadedFlow = remember(appContainer) {
        // Emits a set of downloaded keys, which the version picker checks in "seriesId:episodeKey"
        // form.
        MappedFlow(appContainer.downloads().states, 24).distinctUntilChanged()
    }
    val downloadedKeys = downloadedFlow.collectAsStateWithLifecycle(emptySet())
    // Compact only when seasonsState is set and a detail host exists and reports compact. Without
    // a host the layout is never compact.
    val compactLayout = if (seasonsState) {
        val host = LocalDetailHost.current
        host != null && host.compact
    } else {
        false
    }
    // The badge needs seasonsState, a non-compact layout and at least two versions. With exactly
    // one version it stays hidden.
    val showVersionCount = seasonsState && !compactLayout && versions.size > 1
    val showWatchedButton = hasEpisodes && !compactLayout
    val panelHeight = LocalDetailPanelHeight.current
    // An unspecified Dp has a NaN value, so both checks are needed before the height can fix the
    // column size and give the list weight.
    val hasPanelHeight = !panelHeight.value.isNaN() && panelHeight > 0.dp

    // Loads version options again only when the series or seasonsState changes, writing into
    // versionOptions.
    LaunchedEffect(seriesSelection.id, seasonsState) {
        loadVersionOptions(seasonsState, appContainer, seriesSelection, versionOptions)
    }
    // Runs when the picker opens or closes or when restoreFocus flips, so focus can return to play
    // after the picker is dismissed.
    LaunchedEffect(showVersionPicker.value, restoreFocus.value) {
        restorePlayFocus(focusRequester, showVersionPicker, restoreFocus, pendingVersionPicker, focusTarget)
    }

    // A series opened from inside this screen replaces it until it is closed.
    val nested = nestedSeries.value
    // The two effects above keep running while the nested pane shows. Everything below leaves
    // composition, so its effects are cancelled, its remembered values are dropped, and
    // loadSeasons and loadTrailer start again when the nested series is closed.
    if (nested != null) {
        val nestedFocus = remember(nested.id) { FocusRequester() }
        LaunchedEffect(nested.id) { nestedFocus.requestFocus() }
        // Passed as the nested pane's back callback. The nested pane gets no item holder and a
        // false seasonsState.
        val closeNested = remember(nestedSeries) { StateLambda(nestedSeries, 29) }
        SeriesDetailsPane(
            appContainer, nested, null, onPlay, closeNested, nestedFocus, onFavorite, onOpenSeason,
            onOpenEpisode, onClose, false
        )
        return
    }

    // Clears loaded episode details whenever the selected episode changes, so details from the
    // previous episode never appear in the info block.
    LaunchedEffect(episode?.key) { episodeDetails.value = null }
    // Restarts whenever the resume key changes, for example when new progress moves the resume
    // item to another episode. It writes loading flags, errors, seasons and the initial selection.
    // trailerKey is passed in but does not restart the load.
    LaunchedEffect(seriesSelection.id, resumeEpisodeKey, compactLayout) {
        loadSeasons(
            compactLayout, appContainer, seriesSelection, resumeEpisodeKey, trailerKey, context, episodesLoading,
            seasonsLoading, episodesError, episodesMessage, initialFocusConsumed, selectedSeason, seasons,
            selectedEpisode, watchedKeys
        )
    }
    // Reloads the trailer when the poster key, title or external id change, not only when the id
    // changes.
    LaunchedEffect(seriesSelection.id, seriesSelection.posterKey, seriesTitle, seriesSelection.externalId) {
        loadTrailer(seriesSelection, appContainer, trailerUrl, trailerLoaded)
    }
    val nextEpisode = remember(seasons.value, resumeEpisodeKey, progressMap.value) {
        findNextEpisode(resumeEpisodeKey, seasons.value, progressMap.value)
    }
    // True only when the next episode found is the same episode the resume item points at.
    val resumesNext = nextEpisode != null && resumeItem != null && nextEpisode.episode.key == resumeEpisodeKey
    // Checked in order. Starting playback shows the working text, no next episode shows plain
    // play, a matching resume episode shows resume, and otherwise the label offers to play the
    // next episode.
    val playLabel = when {
        playbackStarting.value -> context.getString(R.string.sync_peer_start_working)
        nextEpisode == null -> context.getString(R.string.audit_ui_phone_live_row_action_play)
        resumesNext -> context.getString(
            R.string.audit_ui_media_series_resume_episode, nextEpisode.label(context.resources)
        )
        else -> context.getString(R.string.audit_ui_media_series_play_episode, nextEpisode.label(context.resources))
    }
    // Keyed on episodesLoading, so it runs again once loading finishes and the seasons exist.
    LaunchedEffect(trailerKey, episodesLoading.value) {
        applySavedTrailer(trailerKey, episodesLoading, savedTrailerKey, seasons, hasEpisodes, focusTarget)
    }
    // Follows the visual order of the buttons in the row. listOfNotNull drops hidden buttons so
    // left and right moves skip them. With no trailer, no download and the watched button shown,
    // the list is [play, favorite, watched, back].
    val optionFocusOrder = listOfNotNull(
        focusRequester,
        if (hasTrailer) trailerFocus else null,
        favoriteFocus,
        if (downloadActions != null) downloadFocus else null,
        if (downloadActions?.secondary != null) downloadSecondaryFocus else null,
        if (showWatchedButton) watchedFocus else null,
        backFocus
    )
    // A fixed height is only applied when a valid panel height exists. The episode list's
    // weight(1f) needs that bounded height.
    val columnModifier = if (hasPanelHeight) Modifier.fillMaxWidth().height(panelHeight) else Modifier.fillMaxWidth()
    Column(
        modifier = columnModifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The progress bar is shown only when the play button resumes that same episode.
        if (resumeItem != null && resumesNext) {
            ResumeProgressBar(resumeItem.progress, formatResumeLabel(resumeItem, context.resources), null, 0f)
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(OptionButtonSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The keys mix values with MutableState holders. A holder keeps its identity, so only
            // value changes such as showVersionCount or compactLayout, or new callbacks, rebuild
            // the handler.
            val playAction = remember(
                showVersionCount, versionPickerEpisode, nextEpisode, pendingVersionPicker, showVersionPicker,
                playbackStarting, progressMap, resumeItem, resumeEpisodeKey, compactLayout, downloadsByKey, scope,
                episodeDetails, appContainer, savedTrailerKey, onPlay, localContext, seriesSelection
            ) {
                PlayButtonAction(
                    showVersionCount, nextEpisode, versionPickerEpisode, pendingVersionPicker, showVersionPicker,
                    compactLayout, downloadsByKey, scope, playbackStarting, resumeItem, progressMap, resumeEpisodeKey,
                    appContainer, onPlay, episodeDetails, savedTrailerKey, localContext, seriesSelection
                )
            }
            val playMoveRight = remember(optionFocusOrder, onFavorite, focusRequester) {
                OptionFocusMove(16, focusRequester, optionFocusOrder, onFavorite)
            }
            val playMoveDown = remember(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget) {
                EpisodeFocusEntry(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget, 5)
            }
            // Disabled while playbackStarting is true, so the button cannot be clicked again while
            // its label shows the working text.
            DetailOptionButton(
                text = playLabel,
                onClick = playAction,
                icon = playIcon(),
                primary = true,
                enabled = !playbackStarting.value,
                width = OptionButtonWidth,
                focusRequester = focusRequester,
                testTag = "series-options:${seriesSelection.id}:play",
                maxWidth = 300,
                onMoveLeft = onFavorite,
                onMoveRight = playMoveRight,
                onMoveUp = onOpenSeason,
                onMoveDown = playMoveDown
            )
            if (hasTrailer) {
                val trailerLabel = context.getString(R.string.audit_ui_media_details_trailer)
                // Rebuilt only if the trailerPlaying holder changes. The overlay at the end of the
                // screen reads the same holder.
                val playTrailer = remember(trailerPlaying) { TrailerButtonAction(trailerPlaying, 0) }
                val trailerMoveLeft = remember(optionFocusOrder, onFavorite, trailerFocus) {
                    OptionFocusMove(17, trailerFocus, optionFocusOrder, onFavorite)
                }
                val trailerMoveRight = remember(optionFocusOrder, onFavorite, trailerFocus) {
                    OptionFocusMove(10, trailerFocus, optionFocusOrder, onFavorite)
                }
                val trailerMoveDown = remember(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget) {
                    EpisodeFocusEntry(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget, 0)
                }
                DetailOptionButton(
                    text = trailerLabel,
                    onClick = playTrailer,
                    width = OptionButtonWidth,
                    focusRequester = trailerFocus,
                    testTag = "series-options:${seriesSelection.id}:trailer",
                    maxWidth = 240,
                    onMoveLeft = trailerMoveLeft,
                    onMoveRight = trailerMoveRight,
                    onMoveUp = onOpenSeason,
                    onMoveDown = trailerMoveDown
                )
            }
            val favoriteIcon = if (isFavorite.value) {
                icons.OptionIcons.m()
            } else {
                favoriteOutlineIcon()
            }
            // The content description flips between the remove and add strings together with the
            // icon, because the button itself has no text.
            val favoriteLabel = stringResource(
                if (isFavorite.value) R.string.audit_ui_home_action_remove_favorite
                else R.string.audit_ui_home_action_add_favorite
            )
            val toggleFavorite = remember(scope, appContainer, seriesSelection, onOpenEpisode, onClose, context) {
                ScopedAction(scope, appContainer, seriesSelection, onClose, context, onOpenEpisode, 23)
            }
            val favoriteMoveLeft = remember(optionFocusOrder, onFavorite, favoriteFocus) {
                OptionFocusMove(11, favoriteFocus, optionFocusOrder, onFavorite)
            }
            val favoriteMoveRight = remember(optionFocusOrder, onFavorite, favoriteFocus) {
                OptionFocusMove(12, favoriteFocus, optionFocusOrder, onFavorite)
            }
            val favoriteMoveDown = remember(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget) {
                EpisodeFocusEntry(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget, 1)
            }
            DetailOptionButton(
                text = null,
                onClick = toggleFavorite,
                icon = favoriteIcon,
                contentDescription = favoriteLabel,
                selected = isFavorite.value,
                width = OptionButtonWidth,
                focusRequester = favoriteFocus,
                testTag = "series-options:${seriesSelection.id}:favorite",
                maxWidth = 240,
                onMoveLeft = favoriteMoveLeft,
                onMoveRight = favoriteMoveRight,
                onMoveUp = onOpenSeason,
                onMoveDown = favoriteMoveDown
            )
            // The download row appears only when a season and an episode are selected and actions
            // exist for them.
            if (season != null) {
                if (episode != null && downloadActions != null) {
                    val downloadTag = downloadButtonTag(seriesSelection.id, episode.key)
                    val removeTag = removeDownloadTag(seriesSelection.id, episode.key)
                    val downloadMoveLeft = remember(optionFocusOrder, onFavorite) {
                        DownloadFocusMove(optionFocusOrder, onFavorite, 0)
                    }
                    val downloadMoveRight = remember(optionFocusOrder, onFavorite) {
                        DownloadFocusMove(optionFocusOrder, onFavorite, 1)
                    }
                    val downloadMoveDown = remember(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget) {
                        EpisodeFocusEntry(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget, 2)
                    }
                    // Rebuilt when the selected season, episode or matching download changes, so a
                    // click always acts on the episode that is shown.
                    val startDownload = remember(
                        scope, episodeDetails, appContainer, seriesSelection, season, episode, download,
                        resumeEpisodeKey, resumeItem, savedTrailerKey, onPlay
                    ) {
                        DownloadAction(
                            scope, appContainer, seriesSelection, season, episode, download, onPlay, episodeDetails,
                            resumeEpisodeKey, resumeItem, savedTrailerKey
                        )
                    }
                    val removeDownload = remember(scope, episodeDetails, download, appContainer) {
                        ScopedCallback(scope, download, episodeDetails, appContainer, 28)
                    }
                    DownloadActionsRow(
                        downloadActions, downloadFocus, downloadSecondaryFocus, downloadTag, removeTag,
                        downloadMoveLeft, downloadMoveRight, onOpenSeason, downloadMoveDown, startDownload,
                        removeDownload
                    )
                }
            }
            // Hidden in compact layout and when no season has episodes. Its entry in
            // optionFocusOrder follows the same condition.
            if (showWatchedButton) {
                // The summary is recomputed only when seasons or progress change. allWatched marks
                // the button selected and label becomes its subtitle.
                val watchedSummary = remember(seasons.value, progressMap.value) {
                    summarizeWatched(seasons.value, progressMap.value)
                }
                val watchedLabel = context.getString(R.string.audit_ui_media_poster_watched)
                // Keyed on the current season, so the prompt always targets the season that is
                // selected when it is clicked.
                val promptWatched = remember(watchedDialog, season) { SeasonWatchedPrompt(14, watchedDialog, season) }
                val watchedMoveLeft = remember(optionFocusOrder, onFavorite, watchedFocus) {
                    OptionFocusMove(13, watchedFocus, optionFocusOrder, onFavorite)
                }
                val watchedMoveRight = remember(optionFocusOrder, onFavorite, watchedFocus) {
                    OptionFocusMove(14, watchedFocus, optionFocusOrder, onFavorite)
                }
                val watchedMoveDown = remember(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget) {
                    EpisodeFocusEntry(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget, 3)
                }
                DetailOptionButton(
                    text = watchedLabel,
                    onClick = promptWatched,
                    icon = androidx.room.g0_2.p(),
                    selected = watchedSummary.allWatched,
                    width = OptionButtonWidth,
                    focusRequester = watchedFocus,
                    testTag = "series-options:${seriesSelection.id}:watched",
                    maxWidth = 240,
                    onMoveLeft = watchedMoveLeft,
                    onMoveRight = watchedMoveRight,
                    onMoveUp = onOpenSeason,
                    onMoveDown = watchedMoveDown,
                    subtitle = watchedSummary.label
                )
            }
            if (showVersionCount) {
                VersionCountBadge(versionOptions.value.versionCount, null)
            }
            // The host's label is used only with seasonsState. Otherwise, or when the host or its
            // label is missing, the default "back to series" string is used.
            val backLabel = LocalDetailHost.current?.backLabel?.takeIf { seasonsState }
                ?: context.getString(R.string.copy_browse_back_to_series)
            val backMoveLeft = remember(optionFocusOrder, onFavorite, backFocus) {
                OptionFocusMove(15, backFocus, optionFocusOrder, onFavorite)
            }
            // Unlike the other buttons, back gets no OptionFocusMove for moving right, because it
            // is last in optionFocusOrder.
            val backMoveRight = remember { SimpleLambda(22) }
            val backMoveDown = remember(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget) {
                EpisodeFocusEntry(hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, focusTarget, 4)
            }
            DetailBackButton(
                onClick = onBack,
                label = backLabel,
                focusRequester = backFocus,
                testTag = "series-options:${seriesSelection.id}:back",
                maxWidth = 240,
                onMoveLeft = backMoveLeft,
                onMoveRight = backMoveRight,
                onMoveUp = onOpenSeason,
                onMoveDown = backMoveDown
            )
        }
        // Shown when the selected episode has a download or its details have been loaded.
        if (episode != null && (download != null || episodeDetails.value != null)) {
            EpisodeDownloadInfo(episode, download, episodeDetails.value)
        }
        val playbackState = appContainer.playback().state().collectAsStateWithLifecycle()
        if (PlaybackStates.isCasting(playbackState.value)) {
            CastingIndicator(null)
        }
        // Only one status is shown, in this order: loading, then a non-blank error, then a
        // non-blank message, then the empty notice when no episodes exist. A blank error string
        // falls through to the message check.
        if (episodesLoading.value) {
            EpisodesStatus(
                context.getString(R.string.audit_ui_media_series_episodes_loading_title),
                context.getString(R.string.audit_ui_media_series_episodes_loading_body),
                true
            )
        } else {
            val error = episodesError.value
            if (error != null && !error.isBlank()) {
                EpisodesStatus(
                    context.getString(R.string.audit_ui_media_series_episodes_failed_title),
                    episodesError.value ?: ""
                )
            } else {
                val message = episodesMessage.value
                if (message != null && !message.isBlank()) {
                    EpisodesStatus(
                        context.getString(R.string.audit_ui_media_series_episodes_label),
                        episodesMessage.value ?: ""
                    )
                } else if (!hasEpisodes) {
                    EpisodesStatus(
                        context.getString(R.string.audit_ui_media_series_episodes_empty_title),
                        context.getString(R.string.audit_ui_media_series_episodes_empty_body)
                    )
                }
            }
        }
        // Season tabs, the episode header and the list appear only once a season has episodes.
        if (hasEpisodes) {
            // Per-episode progress is passed to the tabs only in the full layout. Compact tabs get
            // null.
            val tabProgress = if (!compactLayout) progressMap.value else null
            val focusRequesterLookup = remember(seasonFocusRequesters) { FocusRequesterLookup(seasonFocusRequesters) }
            val onSeasonSelected = remember(selectedSeason, selectedEpisode, episodeScrollIndex) {
                SeasonSelectHandler(selectedSeason, selectedEpisode, episodeScrollIndex, 6)
            }
            val seasonTabsUp = remember(focusRequester) { FocusRequestAction(focusRequester, 3) }
            val onEpisodeFocused = remember(episodeListFocus, hasEpisodes, focusTarget) {
                EpisodeFocusTracker(episodeListFocus, hasEpisodes, focusTarget, 14)
            }
            SeasonTabs(
                seasons.value, selectedSeason.value, seasonsLoading.value, emptySet(), tabProgress,
                focusRequesterLookup, onSeasonSelected, onFavorite, seasonTabsUp, onEpisodeFocused
            )
            if (episode != null) {
                val isWatched = watchedKeys.value.contains(episode.key)
                // The ?: 0 fallback is not reached here, because season is only non-null when
                // selectedSeason holds an index.
                val seasonNumber = if (season != null) seasonNumberFor(selectedSeason.value ?: 0, season) else null
                val episodeNumber = episodeNumberFor(episode, selectedEpisode.value ?: 0)
                val episodeProgress = progressMap.value[episode.key]
                // A progress fraction is given only for the resume item's episode. Every other
                // episode passes null.
                val progressFraction = if (resumeItem != null) {
                    val progress = resumeItem.progress
                    if (episode.key == resumeEpisodeKey) progress else null
                } else {
                    null
                }
                EpisodeHeader(
                    seriesSelection.title, episode, isWatched, hasOverviews, episodeListFocused.value, seasonNumber,
                    episodeNumber, episodeProgress, progressFraction
                )
            }
            // weight(1f) lets the list fill the rest of the fixed-height column. Without a panel
            // height the list keeps its natural size.
            val listModifier = if (hasPanelHeight) Modifier.weight(1f) else Modifier
            // Mirrors list focus into episodeListFocused, which EpisodeHeader reads on the next
            // recomposition.
            val trackListFocus = remember(episodeListFocused) { FocusStateLambda(episodeListFocused, 16) }
            val consumeInitialFocus = remember(initialFocusConsumed) { StateLambda(initialFocusConsumed, 27) }
            val onSelectionChanged = remember(selectedSeason, selectedEpisode) {
                SelectionLambda(selectedSeason, selectedEpisode, 2)
            }
            val onReturnFocus = remember(
                hasEpisodes, selectedSeason, seasons, seasonFocusRequesters, downloadActions, downloadFocus, focusRequester
            ) {
                androidx.compose.foundation.text.q_2(
                    downloadActions, downloadFocus, focusRequester, hasEpisodes, selectedSeason, seasons,
                    seasonFocusRequesters
                )
            }
            // Built from the same inputs as the play button's handler plus the seasons holder, so
            // playing from the list follows the same version-picker and resume path.
            val onEpisodePlay = remember(
                seasons, showVersionCount, versionPickerEpisode, pendingVersionPicker, showVersionPicker,
                playbackStarting, progressMap, resumeItem, resumeEpisodeKey, compactLayout, downloadsByKey, scope,
                episodeDetails, appContainer, savedTrailerKey, onPlay, localContext, seriesSelection
            ) {
                EpisodePlayAction(
                    showVersionCount, seasons, versionPickerEpisode, pendingVersionPicker, showVersionPicker,
                    compactLayout, downloadsByKey, scope, playbackStarting, resumeItem, progressMap, resumeEpisodeKey,
                    appContainer, onPlay, episodeDetails, savedTrailerKey, localContext, seriesSelection
                )
            }
            // Writes the chosen episode into actionsEpisode, and a non-null value opens the
            // actions dialog further down.
            val onEpisodeActions = remember(seasons, actionsEpisode) { StatePairLambda(seasons, actionsEpisode, 18) }
            EpisodeList(
                seriesSelection.id, seriesSelection.title, seasons.value, episodeListFocus, downloadsByKey,
                watchedKeys.value, selectedSeason.value, selectedEpisode.value, resumeItem, focusTarget.value,
                episodeScrollIndex.value, !initialFocusConsumed.value, consumeInitialFocus, onSelectionChanged,
                onReturnFocus, onFavorite, onEpisodePlay, onEpisodeActions, progressMap.value,
                listModifier.onFocusChanged(trackListFocus), hasPanelHeight
            )
        }
    }
    val trailerUrlValue = trailerUrl.value
    // The overlay needs both the playing flag and a URL. The DisposableEffect is keyed on the URL,
    // so a new trailer URL disposes the old effect and starts a new one.
    if (trailerPlaying.value && trailerUrlValue != null) {
        DisposableEffect(trailerUrlValue, TrailerDisposer(appContainer, 5))
        val stopTrailer = remember(trailerPlaying) { StateLambda(trailerPlaying, 28) }
        TrailerOverlay(
            trailerUrlValue, appContainer.trailerPlayer, appContainer.trailers().settingsFlow(), stopTrailer
        )
    }
    if (showVersionPicker.value) {
        val pickerEpisode = versionPickerEpisode.value
        // Uses the stored progress for the picked episode first, then the resume item's position
        // if it is the resume episode, and otherwise null. For example, no stored progress, the
        // same key and resumeItem.positionMs 90000 gives 90000, so the mode is RESUME.
        val resumePosition: Number? = if (pickerEpisode != null) {
            progressMap.value[pickerEpisode.episode.key]?.positionMs
                ?: if (resumeItem != null && pickerEpisode.episode.key == resumeEpisodeKey) resumeItem.positionMs else null
        } else {
            null
        }
        val episodeLabel = pickerEpisode?.label(context.resources)
        val pickerTitle = parseTitle(null, seriesTitle).title
        val versionCount = versionOptions.value.versionCount
        val sourceCount = versionOptions.value.sourceCount
        val mode = if (resumePosition != null) VersionPickerMode.RESUME else VersionPickerMode.PLAY
        // The resume label needs both an episode label and a resume position. Otherwise the picker
        // gets null.
        val resumeLabel = if (episodeLabel != null && resumePosition != null) {
            context.getString(
                R.string.audit_ui_media_versions_resumes_episode_at, episodeLabel,
                formatDuration(resumePosition.toLong())
            )
        } else {
            null
        }
        // Downloaded keys are matched as "seriesId:episodeKey". A picker with no episode always
        // counts as not downloaded.
        val isDownloaded = pickerEpisode != null &&
            downloadedKeys.value.contains(seriesSelection.id + ":" + pickerEpisode.episode.key)
        val dismissPicker = remember(showVersionPicker, restoreFocus) { DismissLambda(showVersionPicker, restoreFocus, 18) }
        // Keyed on every input the selection uses, including nestedSeries and onClose, so a choice
        // always acts on the picker's current episode.
        val selectVersion = remember(
            seriesSelection, showVersionPicker, restoreFocus, pickerEpisode, playbackStarting, progressMap,
            resumeItem, resumeEpisodeKey, compactLayout, downloadsByKey, scope, episodeDetails, appContainer,
            savedTrailerKey, onPlay, localContext, nestedSeries, onClose, context
        ) {
            VersionSelectAction(
                seriesSelection, pickerEpisode, showVersionPicker, restoreFocus, compactLayout, downloadsByKey,
                scope, playbackStarting, resumeItem, progressMap, resumeEpisodeKey, appContainer, onPlay,
                episodeDetails, savedTrailerKey, localContext, onClose, context, nestedSeries
            )
        }
        VersionPicker(
            pickerTitle, versions, dismissPicker, selectVersion, mode, episodeLabel, seriesSelection.id,
            resumeLabel, isDownloaded, playbackStarting.value, "series-options:${seriesSelection.id}:version",
            versionCount, sourceCount
        )
    }
    val returnToWatched = remember(scope, watchedFocus) { FocusLaunchLambda(scope, watchedFocus, 1) }
    // Composed on every pass with the shared watchedDialog state. Marking goes through
    // markSeasonWatched with the seasons holder, and returnToWatched relaunches focus onto the
    // watched button.
    SeasonWatchedDialog(
        watchedDialog, seriesSelection.title, seasons.value, progressMap.value, resumeEpisodeKey,
        { target, marked -> markSeasonWatched(appContainer, seriesSelection, seasons, target, marked) },
        returnToWatched
    )
    val actionsTarget = actionsEpisode.value
    if (actionsTarget != null) {
        val sheet = buildEpisodeActions(
            actionsTarget, seasons.value, progressMap.value, compactLayout,
            !compactLayout && contentGate != null && contentGate.isLocked(seriesSource), context.resources
        )
        // The sheet is busy while an action, a playback start or an unlock is in progress.
        val busy = actionInProgress.value || playbackStarting.value || unlockInProgress.value
        val actionsTag = "series-episode-actions:" + actionsTarget.episode.key
        val overview = actionsTarget.episode.overview
        val trimmedOverview = overview?.trim()
        // An overview that is null, empty or only whitespace gives no description, and any other
        // overview is passed trimmed.
        val description = if (trimmedOverview != null && trimmedOverview.length > 0) trimmedOverview else null
        // Dismissing clears actionsEpisode, which closes the dialog, and also receives
        // focusTarget.
        val dismissActions = remember(actionsEpisode, focusTarget) { DismissLambda(actionsEpisode, focusTarget, 19) }
        val onAction = remember(
            actionsEpisode, seasons, showVersionCount, versionPickerEpisode, pendingVersionPicker,
            showVersionPicker, playbackStarting, progressMap, resumeItem, resumeEpisodeKey, compactLayout,
            downloadsByKey, scope, episodeDetails, appContainer, savedTrailerKey, onPlay, localContext,
            seriesSelection, actionsTarget, unlockInProgress, focusTarget, contentGate, unlockRequest,
            actionInProgress, context, sheet
        ) {
            EpisodeActionHandler(
                actionsTarget, contentGate, seriesSelection, unlockRequest, sheet, actionsEpisode, showVersionCount,
                seasons, versionPickerEpisode, pendingVersionPicker, showVersionPicker, compactLayout, downloadsByKey,
                scope, playbackStarting, resumeItem, progressMap, resumeEpisodeKey, appContainer, onPlay,
                episodeDetails, savedTrailerKey, localContext, unlockInProgress, focusTarget, actionInProgress, context
            )
        }
        EpisodeActionsDialog(
            sheet.title, sheet.subtitle, sheet.actions, dismissActions, onAction, busy, actionsTag, description
        )
    }
}

/**
 * Returns the position to start an episode from, in milliseconds. The stored progress position for
 * the episode's key comes first. Next comes the resume item's position, but only when the episode
 * is the resume episode. Otherwise it returns 0.
 */
fun resolveResumePosition(
    resumeItem: ContentItemHolder?,
    progressState: State<Map<String, WatchProgress>>,
    resumeEpisodeKey: String?,
    episode: Episode
): Long {
    val progress = progressState.value[episode.key]
    // An entry whose positionMs is null falls through to the resume item instead of returning.
    if (progress != null) {
        val position = progress.positionMs
        if (position != null) {
            return position
        }
    }
    var fallback: Long? = null
    if (resumeItem != null) {
        val position = resumeItem.positionMs
        // For example, key "e2" with resume key "e2" and a resume position of 5000 returns 5000.
        // For key "e3" it returns 0.
        if (episode.key == resumeEpisodeKey) {
            fallback = position
        }
    }
    return fallback ?: 0L
}
