/*
 * Lays out an episode browser as a vertical list of season pages, each a horizontal row of
 * episodes, and moves focus between them. PageStrip drops empty seasons, remembers the last
 * focused episode per season, and publishes each selection as a FocusState whose token comes from
 * an ever-increasing counter. A PageLayout row reacts to a new token for its season by scrolling
 * to the target episode and reporting it back up. Focus requesters are cached by title, season
 * index and episode index, so the row item and moveFocusBy share one instance. moveFocusBy starts
 * from a pending navigation focus until a row of another season consumes its token.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@file:JvmName("EpisodeListItems")
@file:JvmMultifileClass

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity
import com.jalvarix.zeroandroid.ui.performance.LocalPerformance
import app.data.model.Season
import model.ShowKey
import performance.PerformanceState

// Season pages of the episode list and the focus moves between them.

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PageLayout(
    seasonsState: SeasonEntry,
    title: String,
    pageIndex: Int,
    isOn: Boolean,
    seasonNumber: Int?,
    episodeNumber: Int?,
    subtitle: String?,
    fraction: Float?,
    focusState: FocusState?,
    onFirst: (Int, Int) -> Unit,
    onSecond: (Int, Int) -> Unit,
    onThird: (String, Int, Int) -> FocusRequester,
    onFourth: (Int) -> Unit,
    onFifth: () -> Boolean,
    onSixth: (Int) -> Unit,
    onSeventh: (Int) -> Unit,
    mapA: Map<Int, Int>,
    mapB: Map<Int, Int>,
    setA: Set<Int>
) {
    // The same RowCacheWindow is given for the regions ahead of and behind the visible items, so
    // prefetching covers both directions of the row.
    val gridState = rememberLazyListState(cacheWindow = LazyLayoutCacheWindow(RowCacheWindow, RowCacheWindow))
    val density = LocalDensity.current
    // Low-memory TVs jump instead of animating the scroll.
    val animateScroll = LocalPerformance.current.state != PerformanceState.LowMemoryTv
    // The offset is converted to pixels for the bring-into-view spec, while RowInsetPx goes the
    // other way, from pixels to dp, for the row's content padding.
    val backgroundOffset = with(density) { BringIntoViewOffset.toPx() }
    val rowInset = with(density) { RowInsetPx.toDp() }
    // Rebuilt only when the pixel offset changes, such as after a density change, and provided
    // below as the row's bring-into-view spec.
    val animatedBackgroundOffset = remember(backgroundOffset) { DensityOffset(backgroundOffset) }
    // Falls back to a 1-based page position: a season with no number on page 0 is labelled 1.
    val seasonLabel = seasonsState.season.number ?: (pageIndex + 1)
    // Keyed on the token, so every new FocusState reruns this, even one that targets the same
    // episode again; states for other seasons return at once.
    LaunchedEffect(focusState?.token) {
        val target = focusState?.takeIf { it.seasonIndex == seasonsState.index } ?: return@LaunchedEffect
        animateOrScrollToItem(gridState, target.episodeIndex, animateScroll)
        // The scroll finishes before the season and episode are reported upward.
        onFirst(target.seasonIndex, target.episodeIndex)
    }
    LaunchedEffect(episodeNumber) {
        if (episodeNumber != null) {
            // Jumps without animation, e.g. episode 12 in a 10-episode season lands on 9; coerceIn
            // needs a non-empty list, which PageStrip ensures by giving empty seasons no page.
            gridState.scrollToItem(episodeNumber.coerceIn(0, seasonsState.season.episodes.lastIndex))
        }
    }
    Column(Modifier.fillMaxWidth()) {
        CompositionLocalProvider(LocalBringIntoViewSpec provides animatedBackgroundOffset) {
            LazyRow(
                state = gridState,
                contentPadding = PaddingValues(horizontal = rowInset)
            ) {
                itemsIndexed(seasonsState.season.episodes) { idx, episode ->
                    // Each episode takes the requester its season page hands out, and reports the focus it gets.
                    androidx.compose.foundation.layout.Box(
                        Modifier.focusRequester(onThird(title, seasonsState.index, idx))
                            .onFocusChanged { if (it.hasFocus) onSecond(seasonsState.index, idx) },
                    ) {
                    // The item is told whether its index equals episodeNumber and whether it is in
                    // setA, along with the season label and its own index.
                    renderEpisodeItem(
                        title, episode, isOn,
                        idx == episodeNumber,
                        idx in setA,
                        seasonLabel, idx, null, fraction
                    )
                    }
                }
            }
        }
    }
}

/**
 * Hosts the season pages in a LazyColumn and owns the state they share: the requester cache, the
 * focus counter, the pending FocusState, the consumed token and the per-season episode memory.
 */
@Composable
fun PageStrip(
    title: String,
    subtitle: String,
    seasons: List<Season>,
    selected: SelectionHandle,
    mapA: Map<Int, Int>,
    setA: Set<Int>,
    seasonNumber: Int?,
    episodeNumber: Int?,
    showKey: ShowKey?,
    pageIndex: Int,
    pageCount: Int,
    isOn: Boolean,
    onFirst: () -> Boolean,
    onSecond: (Int, Int) -> Unit,
    onThird: () -> Boolean,
    onFourth: () -> Boolean,
    onFifth: (Int) -> Unit,
    onSixth: (Int) -> Unit,
    mapB: Map<Int, Int>,
    modifier: Modifier,
    isFocused: Boolean
) {
    // Seasons without episodes get no page.
    val pages = remember(seasons) {
        // entry.index keeps the season's position in the full list, so it differs from the page
        // position once a season is dropped; seasons [empty, B] give one page whose index is 1.
        seasons.mapIndexedNotNull { i, s -> if (s.episodes.isEmpty()) null else SeasonEntry(i, s) }
    }
    // seasonNumber is matched against the season's list index, not its number; no match gives -1,
    // which is clamped to the first page.
    val pageIdx = pages.indexOfFirst { seasonNumber != null && it.index == seasonNumber }.coerceAtLeast(0)
    // With no pages the upper bound falls back to 0, so the start episode is 0.
    val initialIdx = episodeNumber?.coerceIn(0, pages.getOrNull(pageIdx)?.season?.episodes?.lastIndex ?: 0) ?: 0
    val listState = rememberLazyListState()
    // The requester cache starts over when the title or the season list changes.
    val imageKey = remember(title, seasons) { LinkedHashMap<String, Any?>() }
    // focusTick counts issued focus states; movementTick holds the token of the last navigation
    // focus that a row of another season has consumed.
    val focusTick = remember(title) { mutableStateOf(0) }
    val focus = remember(title) { mutableStateOf<FocusState?>(null) }
    val movementTick = remember(title) { mutableStateOf(0) }
    // The part of the show id after its last ':'; an id without ':' or with a blank tail gives
    // null.
    val strip = showKey?.let { it.id.substringAfterLast(':', "").takeIf { s -> s.isNotBlank() } }
    // Last focused episode per season, kept across recreation.
    val imageFailures = rememberSaveable(title) { HashMap<Int, Int>() }
    // Reassigned after every composition, so onMove always works on the current pages and pageIdx.
    SideEffect {
        selected.onMove = { delta, lockAtTop ->
            moveFocusBy(pages, onThird, imageFailures, focus, movementTick, focusTick, onSecond, imageKey, title, pageIdx, delta, lockAtTop)
        }
    }
    // Runs on entry and whenever a key changes; while isOn it selects the initial page without
    // marking a navigation event, then calls onFirst, whose result is ignored.
    LaunchedEffect(isOn, pages, seasonNumber, episodeNumber) {
        if (isOn) {
            selectPageClamped(pageIdx, initialIdx, focusTick, focus, imageFailures, pages, onSecond, false, false)
            onFirst()
        }
    }
    // Both effects also run on entry when their value is positive; the pageIndex one marks the
    // focus as a navigation event, while the pageCount one only updates the selection.
    LaunchedEffect(pageIndex) { if (pageIndex > 0) selectPageClamped(pageIdx, initialIdx, focusTick, focus, imageFailures, pages, onSecond, true, true) }
    LaunchedEffect(pageCount) { if (pageCount > 0) selectPageClamped(pageIdx, initialIdx, focusTick, focus, imageFailures, pages, onSecond, true, false) }
    val focusToken = focus.value?.token
    // Each new token scrolls the column to the page of the focus.
    LaunchedEffect(focusToken) { focus.value?.let { listState.animateScrollToItem(it.pageIndex) } }
    CompositionLocalProvider(LocalBringIntoViewSpec provides StripBringIntoViewSpec) {
        LazyColumn(modifier = modifier, state = listState, userScrollEnabled = isFocused) {
            // Keyed by season index so item state follows its season; outside the requested
            // season, a row opens at its remembered episode.
            itemsIndexed(pages, key = { _, entry -> entry.index }) { index, entry ->
                PageLayout(
                    seasonsState = entry,
                    title = title,
                    pageIndex = index,
                    isOn = isOn,
                    seasonNumber = seasonNumber,
                    episodeNumber = if (entry.index == seasonNumber) episodeNumber else imageFailures[entry.index],
                    subtitle = strip,
                    fraction = null,
                    focusState = focus.value,
                    onFirst = onSecond,
                    onSecond = { season, episode ->
                        imageFailures[season] = episode
                        // Focus reaching another season's row ends the pending navigation focus.
                        focus.value?.takeIf { it.seasonIndex != season }?.let { movementTick.value = it.token }
                    },
                    onThird = { key, season, episode -> getFocusRequester(season, episode, key, imageKey) },
                    onFourth = { delta ->
                        moveFocusBy(pages, onThird, imageFailures, focus, movementTick, focusTick, onSecond, imageKey, title, index, delta, false)
                    },
                    onFifth = onFourth,
                    onSixth = onFifth,
                    onSeventh = onSixth,
                    mapA = mapB,
                    mapB = mapA,
                    setA = setA
                )
            }
        }
    }
}

/**
 * Returns false for an out-of-range page; otherwise it clamps the episode, remembers it for the
 * season, reports it and issues a FocusState with a fresh token. With focusTick at 3, the new
 * state carries token 4, so effects keyed on the token rerun even for an unchanged target.
 */
fun selectPage(pageIndex: Int, episodeIndex: Int, focusTick: MutableState<Int>, focus: MutableState<FocusState?>, imageFailures: HashMap<Int, Int>, pages: List<SeasonEntry>, onSecond: (Int, Int) -> Unit, updateSelection: Boolean, markNavigationEvent: Boolean): Boolean {
    val page = pages.getOrNull(pageIndex) ?: return false
    val selectedEpisode = episodeIndex.coerceIn(0, page.season.episodes.lastIndex)
    val seasonIndex = page.index
    imageFailures[seasonIndex] = selectedEpisode
    onSecond(seasonIndex, selectedEpisode)
    focusTick.value = focusTick.value + 1
    focus.value = FocusState(focusTick.value, pageIndex, page.index, selectedEpisode, updateSelection, markNavigationEvent)
    return true
}

/**
 * Clamps the page, so 7 with three pages becomes 2; an empty list returns false before coerceIn
 * would get an upper bound of -1.
 */
fun selectPageClamped(pageIndex: Int, episodeIndex: Int, focusTick: MutableState<Int>, focus: MutableState<FocusState?>, imageFailures: HashMap<Int, Int>, pages: List<SeasonEntry>, onSecond: (Int, Int) -> Unit, updateSelection: Boolean, markNavigationEvent: Boolean): Boolean {
    if (pages.isEmpty()) return false
    val clampedPageIndex = pageIndex.coerceIn(0, pages.lastIndex)
    return selectPage(clampedPageIndex, episodeIndex.coerceIn(0, pages[clampedPageIndex].season.episodes.lastIndex), focusTick, focus, imageFailures, pages, onSecond, updateSelection, markNavigationEvent)
}

fun getFocusRequester(pageIndex: Int, episodeIndex: Int, title: String, imageKey: MutableMap<String, Any?>): FocusRequester {
    // The same title, season and episode always give the same key, so getOrPut hands back one
    // shared instance; the cast is needed because the map stores Any?.
    val key = "$title:$pageIndex:$episodeIndex"
    return imageKey.getOrPut(key) { FocusRequester() } as FocusRequester
}

/**
 * Works on page positions. With three pages and a pending focus on page 1, delta -1 selects page
 * 0. From page 0, delta -1 does nothing when lockAtTop holds; otherwise the move is handed to
 * onFirst.
 */
fun moveFocusBy(pages: List<SeasonEntry>, onFirst: () -> Boolean, imageFailures: HashMap<Int, Int>, focus: MutableState<FocusState?>, consumedTick: MutableState<Int>, focusTick: MutableState<Int>, onSecond: (Int, Int) -> Unit, imageKey: MutableMap<String, Any?>, title: String, pageIndex: Int, delta: Int, lockAtTop: Boolean): Boolean {
    // A pending navigation focus that has not been consumed yet is the starting point.
    val currentFocus = focus.value?.takeIf { it.markNavigationEvent && it.token != consumedTick.value }
    val movePageIndex = (currentFocus?.pageIndex ?: pageIndex) + delta
    // Moves past the last page, or above the first while lockAtTop holds, skip the whole block.
    if (movePageIndex <= pages.lastIndex && (movePageIndex >= 0 || !lockAtTop)) {
        if (movePageIndex < 0) {
            if (currentFocus != null) {
                focusTick.value = focusTick.value + 1
                // The pending focus is reissued with a new token and markNavigationEvent false, so
                // later moves no longer start from it.
                focus.value = FocusState(focusTick.value, currentFocus.pageIndex, currentFocus.seasonIndex, currentFocus.episodeIndex, currentFocus.updateSelection, false)
            }
            // The result of onFirst decides whether the move upward past the first page counts as
            // handled.
            return onFirst()
        }
        // The target season's remembered episode is used, or its first episode.
        selectPage(movePageIndex, imageFailures[pages[movePageIndex].index] ?: 0, focusTick, focus, imageFailures, pages, onSecond, true, true)
        // Focus is requested on the cached requester of the new target, the same instance that the
        // row item attached.
        focus.value?.let { focusState ->
            isFocusRequestSuccessful(getFocusRequester(focusState.seasonIndex, focusState.episodeIndex, title, imageKey))
        }
    }
    // Every path except the one past the top returns true, including moves that changed nothing.
    return true
}
