/*
 * Loads the films or series of every enabled source on the IO dispatcher into one poster list,
 * then narrows it by the chosen playlist, category group and trimmed search text to feed the
 * category column, the find bar and the poster grid. Grid focus goes through two states: a pending
 * index (with the poster's id) that waits until the poster exists or loading ends, then a
 * requested index that scrolls the grid, waits for the focus registry to see the poster and is
 * cleared. Each close of the playlist picker bumps a return tick, and each tick runs
 * PlaylistFocusRecovery once. Opening a series swaps the whole layout for SeriesDetailsHost, and
 * closing it sends focus back to the Discover card it came from or to its poster.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.ItemSnapshotList
import app.data.model.WatchProgress
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import com.jalvarix.zeroandroid.ui.LaunchPlaybackAction
import com.jalvarix.zeroandroid.ui.components.ActionItem
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.EpisodeActionsDialog
import com.jalvarix.zeroandroid.ui.components.onKeyPress
import com.jalvarix.zeroandroid.ui.focus.FocusConfig
import com.jalvarix.zeroandroid.ui.focus.FocusRecoveryRegistry
import com.jalvarix.zeroandroid.ui.focus.LocalFocusRecoveryRegistry
import com.jalvarix.zeroandroid.ui.focus.focusFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MediaDetail
import model.SeriesSelection
import com.jalvarix.zeroandroid.data.sources.KeyEventLambda

/** The media browse screen's state rules, as its callbacks reach them. */
object MediaBrowseScreen {
    fun isQueryEditing(queryEditing: MutableState<Boolean>): Boolean = queryEditing.value

    /**
     * Setting this to false is what the screen's snapshotFlow collector counts as a picker close,
     * so every close, from the dialog or the picker row, bumps the return tick.
     */
    fun setPlaylistPickerOpen(playlistPickerOpen: MutableState<Boolean>, open: Boolean) {
        playlistPickerOpen.value = open
    }

    /**
     * Ends a pending grid focus: poster [targetIndex] becomes the requested one (the refs keep it,
     * the row the viewport was anchored to, and whether the scroll to it animates: not after a
     * failed load, nor when the viewport was held while loading), and the pending state and the
     * queued vertical moves are cleared.
     */
    fun settlePendingGridFocus(
        requestedGridFocusIndexRef: IntArray,
        requestedGridFocusAnimateScrollIndexRef: IntArray,
        requestedGridFocusAnimateScrollRef: BooleanArray,
        pendingGridFocusIndex: MutableState<Int?>,
        requestedGridFocusIndex: MutableState<Int?>,
        pendingGridFocusItemId: MutableState<String?>,
        pendingGridFocusAnchorRow: MutableState<Int?>,
        pendingGridFocusKeepsViewportWhileLoading: MutableState<Boolean>,
        queuedGridVerticalMoves: MutableState<Int>,
        targetIndex: Int,
        loadFailed: Boolean,
    ) {
        // Single-element arrays act as refs: writing them does not trigger recomposition, and the
        // requested-focus effect reads them when it runs.
        requestedGridFocusIndexRef[0] = targetIndex
        // -1 stands for no anchor row.
        requestedGridFocusAnimateScrollIndexRef[0] = pendingGridFocusAnchorRow.value ?: -1
        // Scrolls animate only after a clean load that did not hold the viewport; for example
        // loadFailed = true or keepsViewport = true both give false, so the grid jumps instead.
        requestedGridFocusAnimateScrollRef[0] = !loadFailed && !pendingGridFocusKeepsViewportWhileLoading.value
        pendingGridFocusIndex.value = null
        pendingGridFocusItemId.value = null
        pendingGridFocusAnchorRow.value = null
        pendingGridFocusKeepsViewportWhileLoading.value = false
        queuedGridVerticalMoves.value = 0
        // Written last, after the refs and the pending state, because this write starts the effect
        // keyed on requestedGridFocusIndex, which reads animateRef[0] straight away.
        requestedGridFocusIndex.value = targetIndex
    }
}

/** A film or series of the grid. */
data class MediaPoster(val id: String, val name: String, val sourceId: String, val group: String?, val logo: String?)

/**
 * The films or series ([kind]) of the enabled playlists: a category list (the playlist selector,
 * all, then the playlists' groups), a find bar (search as you type, the playlist button) and a
 * poster grid of [posterWidth] cards. A film plays; a series opens its details in place.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun MediaBrowseCatalogScreen(
    container: AppContainer,
    kind: CatalogKind,
    activity: Activity,
    scope: CoroutineScope,
    onAddPlaylist: () -> Unit,
    posterWidth: Dp = 150.dp,
) {
    /**
     * The activity serves as the context for playback launches and for the picker row.
     */
    val context = activity
    /**
     * One registry per screen; it is provided to everything below through
     * LocalFocusRecoveryRegistry and is keyed by focus keys such as "media-poster:<id>".
     */
    val registry = remember { FocusRecoveryRegistry() }
    /**
     * Both flows start from empty values, so the first composition sees no enabled sources and no
     * posters.
     */
    val sources by remember { container.contentDao.getSources() }.collectAsState(emptyList())
    val progress by remember { container.contentDao.progressMap() }.collectAsState(emptyMap())
    /**
     * null means all playlists, the same as the picker's first option.
     */
    val selectedPlaylist = remember { mutableStateOf<String?>(null) }
    val category = remember { mutableStateOf<String?>(null) }
    // The search text, empty at first (InitialValueSupplier 19, beside 18's all-playlists choice).
    @Suppress("UNCHECKED_CAST")
    val query = remember { InitialValueSupplier(19).build() as MutableState<String> }
    val queryEditing = remember { mutableStateOf(false) }
    val pickerOpen = remember { mutableStateOf(false) }
    /**
     * Typed Any? because PlaylistSelectAction writes to it as MutableState<Any?>; it starts true
     * so the empty grid shows the loading text rather than "none".
     */
    val loading = remember { mutableStateOf<Any?>(true) }
    val loadFailed = remember { mutableStateOf(false) }
    /**
     * Non-null replaces the whole layout with SeriesDetailsHost.
     */
    val opened = remember { mutableStateOf<SeriesSelection?>(null) }
    // The Discover card a series was opened from, which takes focus back when it closes.
    val stripReturn = remember { mutableStateOf<StripFocusTarget?>(null) }
    val posters = remember { mutableStateOf<List<MediaPoster>>(emptyList()) }
    val menuFor = remember { mutableStateOf<MediaPoster?>(null) }
    /**
     * Bumped by the poster menu's reload callback; as a key of the load effect it forces a fresh
     * load.
     */
    val reload = remember { mutableStateOf(0) }
    val enabled = sources.filter { it.enabled }
    /**
     * Keyed on each enabled source's id and refreshedAt, so enabling, disabling or refreshing a
     * source, switching kind or a reload restarts the load and cancels the one running.
     */
    LaunchedEffect(kind, enabled.map { it.id to it.refreshedAt }, reload.value) {
        loading.value = true
        loadFailed.value = false
        try {
            posters.value = withContext(Dispatchers.IO) {
                // Posters come in source order, each source's items as the DAO returns them for
                // this kind.
                enabled.flatMap { source -> container.contentDao.items(source.id, kind.key).map { MediaPoster(it.id, it.name, source.id, it.groupTitle, it.logo) } }
            }
        } catch (e: RuntimeException) {
            // CancellationException is a RuntimeException, so it is rethrown to let a restarted
            // effect cancel this one instead of marking the load failed.
            if (e is CancellationException) throw e
            // The previous poster list stays on screen after a failed load.
            loadFailed.value = true
        }
        // Reached after success or failure; a cancelled run does not get here, and its replacement
        // sets loading to true again anyway.
        loading.value = false
    }
    /**
     * The first option always has a null id and stands for all playlists; the rest follow the
     * enabled sources.
     */
    val options = listOf(PlaylistOption(null, stringResource(R.string.audit_ui_phone_live_all_playlists))) + enabled.map { PlaylistOption(it.id, it.name) }
    val inPlaylist = posters.value.filter { selectedPlaylist.value == null || it.sourceId == selectedPlaylist.value }
    /**
     * Categories are the non-blank groups of the chosen playlist, duplicates dropped, in
     * first-seen order.
     */
    val groups = inPlaylist.mapNotNull { it.group?.takeIf(String::isNotBlank) }.distinct()
    /**
     * Category matches exactly; the query is trimmed and matched case-insensitively anywhere in
     * the name, so " bat " finds "Batman".
     */
    val filtered = inPlaylist.filter { poster ->
        (category.value == null || poster.group == category.value) && (query.value.isBlank() || poster.name.contains(query.value.trim(), ignoreCase = true))
    }
    /**
     * Counts cover every loaded poster per source, whatever the category or query.
     */
    val counts = posters.value.groupingBy { it.sourceId }.eachCount()

    /**
     * One FocusRequester per poster id, made on first use and kept, so a poster keeps its
     * requester when filtering moves it to another index.
     */
    val posterFocus = remember { HashMap<String, FocusRequester>() }
    fun requesterFor(id: String) = posterFocus.getOrPut(id) { FocusRequester() }
    /**
     * Attached only to the poster at index 0, so submitting the search lands on the first result.
     */
    val resultsFocus = remember { FocusRequester() }
    val searchFocus = remember { FocusRequester() }
    val editorFocus = remember { FocusRequester() }
    val categoryFocus = remember { FocusRequester() }
    val selectorFocus = remember { FocusRequester() }
    val findPlaylistFocus = remember { FocusRequester() }

    // Grid focus that waits for its poster: pending until the poster is there, then requested.
    val pendingGridFocusIndex = remember { mutableStateOf<Int?>(null) }
    /**
     * Set by settlePendingGridFocus and cleared once the poster has focus.
     */
    val requestedGridFocusIndex = remember { mutableStateOf<Int?>(null) }
    val pendingGridFocusItemId = remember { mutableStateOf<String?>(null) }
    val pendingGridFocusAnchorRow = remember { mutableStateOf<Int?>(null) }
    val keepsViewport = remember { mutableStateOf(false) }
    val queuedGridVerticalMoves = remember { mutableStateOf(0) }
    val requestedIndexRef = remember { IntArray(1) }
    val animateIndexRef = remember { IntArray(1) }
    val animateRef = remember { BooleanArray(1) }
    /**
     * Wraps the filtered list with no placeholders before or after, so getOrNull returns null for
     * any index past its end.
     */
    val snapshot = ItemSnapshotList(0, 0, filtered)
    val gridState = rememberLazyGridState()
    /**
     * Re-runs whenever the pending target, the list or the load state changes, cancelling a
     * PendingGridFocusCoroutine still waiting.
     */
    LaunchedEffect(pendingGridFocusIndex.value, filtered, loading.value, loadFailed.value) {
        val target = pendingGridFocusIndex.value ?: return@LaunchedEffect
        // The poster may have moved: it is looked up by its id first.
        val byId = pendingGridFocusItemId.value?.let { id -> filtered.indexOfFirst { it.id == id } }?.takeIf { it >= 0 }
        // The index is used only if it still falls inside the current list.
        val present = byId ?: target.takeIf { snapshot.getOrNull(it) != null }
        // Settles as soon as the poster is found, or once loading has finished without failing
        // even if it is not found; for example a pending 25 with 20 posters loaded settles at 25
        // and the requested-focus effect clamps it to 19.
        if (present != null || loading.value == false && !loadFailed.value) {
            MediaBrowseScreen.settlePendingGridFocus(requestedIndexRef, animateIndexRef, animateRef, pendingGridFocusIndex, requestedGridFocusIndex,
                pendingGridFocusItemId, pendingGridFocusAnchorRow, keepsViewport, queuedGridVerticalMoves, present ?: target, loadFailed.value)
        } else {
            // Still loading, or the load failed: the wait goes to PendingGridFocusCoroutine in
            // this effect's scope.
            PendingGridFocusCoroutine(snapshot, loadFailed.value, pendingGridFocusIndex, requestedIndexRef, animateIndexRef, animateRef,
                requestedGridFocusIndex, pendingGridFocusItemId, pendingGridFocusAnchorRow, keepsViewport, queuedGridVerticalMoves).invoke(this)
        }
    }
    LaunchedEffect(requestedGridFocusIndex.value) {
        val target = requestedGridFocusIndex.value ?: return@LaunchedEffect
        if (filtered.isEmpty()) return@LaunchedEffect
        // Clamps a stale index into the current list, for example 25 becomes 19 with 20 posters.
        val index = target.coerceIn(0, filtered.lastIndex)
        // Scrolls only when the poster is laid out off screen, so a visible poster takes focus
        // without moving the grid.
        if (gridState.layoutInfo.visibleItemsInfo.none { it.index == index }) {
            if (animateRef[0]) gridState.animateScrollToItem(index) else gridState.scrollToItem(index)
        }
        // The key matches PosterCard's focusFrame key, so this waits until that poster reports
        // focus to the registry.
        registry.awaitFocus("media-poster:${filtered[index].id}")
        // Clearing to null lets a later request for the same index change the key and run the
        // effect again.
        requestedGridFocusIndex.value = null
    }
    fun openPoster(poster: MediaPoster) {
        // A poster opened from the grid has no Discover card to return to, so closing its series
        // refocuses the poster.
        stripReturn.value = null
        // Series open in place; films go straight to playback.
        if (kind == CatalogKind.SERIES) opened.value = SeriesSelection(poster.id, poster.name, poster.sourceId, poster.logo)
        else LaunchPlaybackAction(StreamEntry(poster.id, poster.name), scope, context, container, 1).invoke("films")
    }
    // An entry opened by name (EntryLinkHost) shows its series here.
    LaunchedEffect(EntryRequests.series.value) { EntryRequests.series.value?.takeIf { kind == CatalogKind.SERIES }?.let { opened.value = it; EntryRequests.series.value = null } }
    /**
     * The id lets the pending effect find the poster if its index has moved by the time it
     * settles.
     */
    fun focusPoster(index: Int, id: String?) {
        pendingGridFocusItemId.value = id
        pendingGridFocusIndex.value = index
    }

    // The playlist picker and the focus return after it.
    val pickerModel = remember { PlaylistPickerModel() }
    /**
     * Holds the return tick, the origin of the open picker and the playlist chosen when it opened.
     */
    val pickerState = remember { PlayerStateHolder() }
    val picker = remember { PlaylistPicker() }
    /**
     * Reassigned on every composition so the picker reads the current options list.
     */
    picker.selection = { selectedPlaylist.value?.let { id -> options.firstOrNull { it.id == id } } }
    val categoryListState = rememberLazyListState()
    // Areas get focus back through the registry: the categories after another playlist was picked.
    val areas = remember { FocusContentState(registry, categoryFocus) { filtered.firstOrNull()?.let { requesterFor(it.id) } } }
    LaunchedEffect(Unit) { collectFocusTargets(FocusTarget.entries, registry, areas) }
    /**
     * rememberUpdatedState hands recovery the latest lambda; it asks the registry to focus the
     * entries area, which holds the category list.
     */
    val returnToCategories = rememberUpdatedState({ registry.requestFocus(FocusTargetKeys.keyOf(FocusTarget.ENTRIES), true); Unit })
    LaunchedEffect(Unit) {
        // drop(1) skips the starting false and the filter keeps only closes: an open and a close
        // emit true then false, so the tick moves from 0 to 1.
        snapshotFlow { pickerOpen.value }.drop(1).filter { !it }.collect { pickerState.returnTick.intValue++ }
    }
    LaunchedEffect(pickerState.returnTick.intValue) {
        // Tick 0 is the starting value, so nothing is recovered before the first close; keyed on
        // the tick, each close restarts recovery once.
        if (pickerState.returnTick.intValue > 0) PlaylistFocusRecovery(pickerState, picker, registry, returnToCategories)
    }
    val focusManager = LocalFocusManager.current
    /**
     * Its onSelect records where the picker was opened from and the playlist chosen at that
     * moment, then opens it; onConfirm clears the category and scrolls the category column to the
     * top.
     */
    val selectAction = PlaylistSelectAction(
        options, selectedPlaylist.value, groups, categoryListState, counts, pickerModel,
        { origin -> pickerState.mode = origin as PickerOrigin; pickerState.returnPlaylistId = selectedPlaylist.value; MediaBrowseScreen.setPlaylistPickerOpen(pickerOpen, true) },
        options.indexOfFirst { it.id == selectedPlaylist.value }.coerceAtLeast(0),
        selectedPlaylist.untyped(),
        query.untyped(),
        loading,
        { _ -> category.value = null; scope.launch { categoryListState.scrollToItem(0) } },
        0,
    )
    /**
     * Builds the content of the category column's "playlist" item; BACK there leaves the list by
     * moving focus left through PickerNavigator.
     */
    val selectorRow = PlaylistPickerContent(
        context, picker.selectedPlaylist()?.let { h7.g1_2(it.id, it.name) }, selectedPlaylist.value, DismissPlaylistPickerRef(pickerOpen),
        pickerOpen.value, selectorFocus, false, FocusConfig(), options, groups, categoryListState,
        options.indexOfFirst { it.id == selectedPlaylist.value }.coerceAtLeast(0), counts, pickerModel,
        { origin: Any? -> pickerState.mode = origin as? PickerOrigin; MediaBrowseScreen.setPlaylistPickerOpen(pickerOpen, true) as Any? },
        selectedPlaylist, query, loading, { _: Any? -> null }, false, { MediaBrowseScreen.setPlaylistPickerOpen(pickerOpen, false) as Any? },
        PickerNavigator { focusManager.moveFocus(FocusDirection.Left) }, onAddPlaylist,
    )

    /**
     * Everything below, the Discover rows and the series screen included, reaches this screen's
     * registry.
     */
    CompositionLocalProvider(LocalFocusRecoveryRegistry provides registry) {
        val series = opened.value
        if (series != null) {
            SeriesDetailsHost(container, series) {
                opened.value = null
                val strip = stripReturn.value
                // A copy with requestFocus true and requestId raised by one, so the Discover row
                // sees a new request even for the same card.
                if (strip != null) stripReturn.value = StripFocusTarget(strip.rowKey, strip.index, strip.animate, true, strip.requestId + 1)
                else focusPoster(filtered.indexOfFirst { it.id == series.id }.coerceAtLeast(0), series.id)
            }
            // Nothing of the grid layout is composed while a series shows.
            return@CompositionLocalProvider
        }
        Row(
            Modifier.fillMaxSize().testTag("media-browse:${kind.key}")
                .focusProperties { enter = { filtered.firstOrNull()?.takeIf { stripReturn.value?.requestFocus != true }?.let { requesterFor(it.id) } ?: FocusRequester.Default } }
                .focusGroup(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            LazyColumn(Modifier.width(200.dp).fillMaxSize(), state = categoryListState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                @Suppress("UNCHECKED_CAST")
                item(key = "playlist", content = selectorRow as @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                // Only the "all" row carries categoryFocus, so the posters' left edge and the
                // Discover rows hand focus to it.
                item(key = "all") { CategoryRow(stringResource(R.string.media_category_all), category.value == null, categoryFocus) { category.value = null } }
                // The "group:" prefix keeps group keys apart from the fixed "playlist" and "all"
                // items.
                items(groups, key = { "group:$it" }) { group -> CategoryRow(group, category.value == group, null) { category.value = group } }
            }
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(if (kind == CatalogKind.SERIES) R.string.rail_series else R.string.live_films), color = Color.White, fontSize = 22.sp)
                    SearchField(query, queryEditing, searchFocus, editorFocus, resultsFocus, scope)
                    FindChip(
                        picker.selectedPlaylist()?.name ?: stringResource(R.string.audit_ui_phone_live_all_playlists), findPlaylistFocus,
                    ) { selectAction(); pickerState.mode = PickerOrigin.FIND }
                }
                // Metadata: the details of the poster last focused.
                val shown = registry.lastKey()?.let { key -> filtered.firstOrNull { "media-poster:${it.id}" == key } }
                // With the last focus outside the visible posters, the panel gets a null id and
                // name.
                ExternalDetailsPanel(container, if (kind == CatalogKind.SERIES) model.MediaKind.SERIES else model.MediaKind.MOVIE, shown?.id, shown?.name)
                // Discover rows show only while the grid is unfiltered by text or category.
                if (query.value.isBlank() && category.value == null) {
                    DiscoverRows(container, if (kind == CatalogKind.SERIES) model.MediaKind.SERIES else model.MediaKind.MOVIE, com.jalvarix.zeroandroid.data.discover.DiscoverScope(selectedPlaylist.value, null),
                        { openPoster(MediaPoster(it.id, it.name, it.sourceId, it.groupTitle, it.logo)) }, { runCatching { categoryFocus.requestFocus() }.isSuccess }, { runCatching { searchFocus.requestFocus() }.isSuccess }, stripReturn)
                }
                if (filtered.isEmpty()) {
                    Text(
                        stringResource(
                            when {
                                // Checked first: an empty grid while loading reads as loading, not
                                // as "none".
                                loading.value == true -> R.string.audit_ui_media_series_episodes_loading_title
                                // No posters loaded at all gives the kind's own empty text;
                                // posters that the filters hide give the search-none text.
                                posters.value.isEmpty() -> if (kind == CatalogKind.SERIES) R.string.series_none else R.string.films_none
                                else -> R.string.media_search_none
                            },
                        ),
                        color = Color(0xFFB8C4D6),
                    )
                }
                BoxWithConstraints(Modifier.fillMaxSize()) {
                    // One gap is added to both sides because n cards need only n - 1 gaps: 1000dp
                    // wide with 150dp posters gives 1012 / 162 = 6.2, so 6 columns, and never
                    // fewer than 1.
                    val columns = ((maxWidth + 12.dp) / (posterWidth + 12.dp)).toInt().coerceAtLeast(1)
                    LazyVerticalGrid(
                        GridCells.Fixed(columns), state = gridState,
                        horizontalArrangement = Arrangement.spacedBy(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        itemsIndexed(filtered, key = { _, poster -> poster.id }) { index, poster ->
                            PosterCard(
                                poster, kind, progress[poster.id], requesterFor(poster.id), if (index == 0) resultsFocus else null,
                                onMove = { key ->
                                    val move = mediaPosterGridFocusMove(index, key, columns, filtered.size)
                                    when (move.handOff) {
                                        MediaPosterHandOff.SEARCH -> runCatching { searchFocus.requestFocus() }
                                        MediaPosterHandOff.CATEGORIES -> runCatching { categoryFocus.requestFocus() }
                                        // A move to another index goes through the pending focus
                                        // path; a target equal to the current index moves nothing.
                                        null -> move.targetIndex?.takeIf { it != index }?.let { focusPoster(it, filtered[it].id) }
                                    }
                                    move.handOff != null || move.targetIndex != null
                                },
                                onMenu = { menuFor.value = poster },
                            ) { openPoster(poster) }
                        }
                    }
                }
            }
        }
        menuFor.value?.let { poster ->
            MediaPosterMenu(container, poster, kind == CatalogKind.MOVIE, filtered.map { it.id }, { openPoster(poster) }, { reload.value++ }) {
                // Closing the menu refocuses its poster, or the first one if a reload removed it.
                menuFor.value = null
                focusPoster(filtered.indexOfFirst { it.id == poster.id }.coerceAtLeast(0), poster.id)
            }
        }
        // The picker's choices come from pickerModel, which PlaylistSelectAction filled when it
        // opened.
        if (pickerOpen.value) {
            // The all-playlists option has a null id, so it gets the "__all_playlists__" key and
            // no count.
            val choices = pickerModel.options.map { option ->
                ActionItem(option.id ?: "__all_playlists__", option.name, null, option.id?.let { pickerModel.counts[it]?.toString() })
            }
            // Remembered per state object, so the dismiss lambda stays the same across
            // recompositions.
            val dismiss = remember(pickerOpen) { DismissPlaylistPickerRef(pickerOpen) }
            EpisodeActionsDialog(
                stringResource(R.string.audit_ui_shell_playlist_picker_title), "", choices, { dismiss() },
                { choice ->
                    MediaBrowseScreen.setPlaylistPickerOpen(pickerOpen, false)
                    // The picker closes before the choice is applied, so the close bumps the
                    // return tick; the sentinel key is turned back into null for all playlists.
                    pickerModel.onChoice(choice.id.takeIf { it != "__all_playlists__" })
                },
                false, "media-playlist-picker", null,
            )
        }
    }
}

/** The state as the picker's actions set it, whatever its value type. */
@Suppress("UNCHECKED_CAST")
private fun MutableState<*>.untyped(): MutableState<Any?> = this as MutableState<Any?>

/** The series screen in place of the grid; BACK (from anywhere on it) returns by [onClose]. */
@Composable
private fun SeriesDetailsHost(container: AppContainer, series: SeriesSelection, onClose: () -> Unit) {
    // Keyed on the series id, so each series gets fresh requesters.
    val playFocus = remember(series.id) { FocusRequester() }
    val downloadsFocus = remember(series.id) { FocusRequester() }
    val backLabel = stringResource(R.string.media_back_to_list)
    CompositionLocalProvider(
        LocalDetailHost provides DetailHost(compact = false, backLabel = backLabel),
        LocalUiSettings provides UiSettings(cacheDetails = true),
    ) {
        // BACK or ESCAPE anywhere inside the column closes the series through onClose.
        Column(Modifier.fillMaxSize().testTag("series-details:${series.id}").onKeyPress(setOf(Key.Back, Key.Escape), onClose), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(series.title, color = Color.White, fontSize = 22.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            ExternalDetailsPanel(container, model.MediaKind.SERIES, series.id, series.title)
            // A box, so that the screen's sheets and pickers lie over it; the series' downloads left of it.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                SeriesDownloadsPanel(container, series.id, downloadsFocus)
                androidx.compose.foundation.layout.Box(Modifier.weight(1f).fillMaxSize()) {
                    // The episode list can pass focus to the downloads panel on its left through
                    // the downloads requester.
                    ShowEpisodeSelection(container, series, MediaDetail(null), {}, onClose, playFocus, { runCatching { downloadsFocus.requestFocus() } }, {}, {}, {})
                }
            }
        }
    }
    // Started once per series with the play button's requester.
    LaunchedEffect(series.id) { BackFocusCoroutine(playFocus).invoke(this) }
    // Runs once per series, marking its episodes seen as soon as the series opens.
    LaunchedEffect(series.id) { container.newEpisodes.markSeen(container.contentDao, series.id) }
}

/**
 * A category entry; only the "all" row is given a requester, the group rows get null.
 */
@Composable
private fun CategoryRow(label: String, selected: Boolean, requester: FocusRequester?, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // Focus colours win over selection, so a focused selected row still shows the focus fill.
    Text(
        label,
        color = if (focused) Color(0xFF10141C) else Color.White,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.fillMaxWidth().then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
            .background(if (focused) Color(0xFFE0E6F0) else if (selected) Color(0xFF2E5C9A) else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(interaction, null, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    )
}

/**
 * The search: a chip that shows the query; OK begins editing, and the editor filters the grid as
 * the text changes. OK in the editor ends it and moves to the results.
 */
@Composable
private fun SearchField(
    query: MutableState<String>,
    queryEditing: MutableState<Boolean>,
    searchFocus: FocusRequester,
    editorFocus: FocusRequester,
    resultsFocus: FocusRequester,
    scope: CoroutineScope,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // Remembered on its inputs so a click keeps the same handler; the false argument is passed
    // through unchanged.
    val begin = remember(scope, queryEditing, editorFocus, keyboard) { BeginQueryEditingRef(scope, queryEditing, editorFocus, false, keyboard) }
    // Read on each composition so the chip switches between showing the text and the editor.
    val editing = MediaBrowseScreen.isQueryEditing(queryEditing)
    // The chip keeps focus's place while the editor inside it takes over.
    androidx.compose.foundation.layout.Box(
        Modifier.width(260.dp).height(40.dp)
            .background(if (focused) Color(0xFFE0E6F0) else Color(0xFF1A2030), RoundedCornerShape(8.dp))
            .then(if (editing) Modifier.border(2.dp, Color(0xFF4F8EF7), RoundedCornerShape(8.dp)) else Modifier)
            .focusFrame("media-find:search", 240, searchFocus, true).clickable(interaction, null) { begin.invoke() }
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        if (editing) {
            // A plain array keeps the flag across recompositions without causing one.
            val editorHadFocus = remember { booleanArrayOf(false) }
            // Keyed on its inputs; KeyEventHandler2 is given the results requester so that
            // submitting moves focus to the first poster.
            val submit = remember(queryEditing, resultsFocus, keyboard, scope) { KeyEventHandler2(0, queryEditing, resultsFocus, keyboard, scope) }
            // BACK cancels the search: the query is dropped and focus goes back to the chip.
            val dismiss = remember(queryEditing, query, searchFocus, keyboard) { KeyEventLambda(keyboard, queryEditing, query, searchFocus, 1) }
            BasicTextField(
                query.value, { query.value = it },
                Modifier.fillMaxWidth().focusFrame("media-find:query", 240, editorFocus, false)
                    .onPreviewKeyEvent { submit.invoke(it) as Boolean || dismiss.invoke(it) as Boolean }
                    .onFocusChanged { state ->
                        // Editing ends when focus leaves the editor (not on its first, unfocused report).
                        if (state.isFocused) editorHadFocus[0] = true else if (editorHadFocus[0]) queryEditing.value = false
                    },
                textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                cursorBrush = SolidColor(Color.White),
                singleLine = true,
            )
        } else {
            // The hint shows while the query is blank; a non-blank query shows as typed.
            Text(
                query.value.ifBlank { stringResource(R.string.media_search_hint) },
                color = if (focused) Color(0xFF10141C) else if (query.value.isBlank()) Color(0xFFB8C4D6) else Color.White,
                maxLines = 1,
            )
        }
    }
}

/** The find bar's playlist button ("media-find:playlist"). */
@Composable
private fun FindChip(label: String, requester: FocusRequester, onClick: () -> Unit) {
    // Focus state drives the chip's colours, as in CategoryRow.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    Text(
        label,
        color = if (focused) Color(0xFF10141C) else Color.White,
        maxLines = 1,
        modifier = Modifier.focusFrame("media-find:playlist", 240, requester, true)
            .background(if (focused) Color(0xFFE0E6F0) else Color(0xFF1A2030), RoundedCornerShape(8.dp))
            .clickable(interaction, null, onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
    )
}

/** A poster: its name, with how far it was watched. [onMove] takes the direction keys. */
@Composable
private fun PosterCard(
    poster: MediaPoster,
    kind: CatalogKind,
    progress: WatchProgress?,
    requester: FocusRequester,
    resultsFocus: FocusRequester?,
    onMove: (Key) -> Boolean,
    onMenu: () -> Unit,
    onClick: () -> Unit,
) {
    // Collects this card's focus so its colours follow it.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    Column(
        Modifier.height(96.dp).fillMaxWidth()
            .then(if (resultsFocus != null) Modifier.focusRequester(resultsFocus) else Modifier)
            .focusFrame("media-poster:${poster.id}", 240, requester, true)
            .onKeyPress(setOf(Key.Menu), onMenu)
            .onPreviewKeyEvent { event ->
                event.type == KeyEventType.KeyDown && event.key in setOf(Key.DirectionLeft, Key.DirectionRight, Key.DirectionUp, Key.DirectionDown) && onMove(event.key)
            }
            .background(if (focused) Color(0xFFE0E6F0) else Color(0xFF1A2030), RoundedCornerShape(10.dp))
            .clickable(interaction, null, onClick = onClick)
            .padding(10.dp),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(poster.name, color = if (focused) Color(0xFF10141C) else Color.White, maxLines = 2, overflow = TextOverflow.Ellipsis)
        // One line of status, in order: watched, then a progress bar for a started poster, then a
        // "series" label, else a 4dp spacer.
        when {
            progress?.watched == true -> Text(stringResource(R.string.audit_ui_media_poster_watched), color = Color(0xFF2E8B57), fontSize = 12.sp)
            // A fraction of 0 counts as not started, so it falls through to the lines below.
            progress != null && progress.fraction > 0f -> LinearProgressIndicator(progress = { progress.fraction }, modifier = Modifier.fillMaxWidth().height(4.dp))
            // The muted label switches to the outline colour on the light focused background.
            kind == CatalogKind.SERIES -> Text(stringResource(R.string.rail_series), color = if (focused) AppColors.outline else AppColors.textMuted, fontSize = 12.sp)
            else -> Spacer(Modifier.height(4.dp))
        }
    }
}
