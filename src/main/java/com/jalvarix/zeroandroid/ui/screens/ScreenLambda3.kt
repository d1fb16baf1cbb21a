/*
 * Bundles many small screen callbacks into one no-argument function object: the constructor stores
 * three captured values and a case number, and each call to invoke runs the branch for that
 * number. Most branches cast the captures to the types they expect and then write Compose state,
 * forward a result to a listener or launch a coroutine task. A few branches compute and return a
 * value instead: a paged-grid index range, a fetch decision, a chosen movie entry, a playback
 * match flag or a list of live sports entries. The captures have no shared state across branches,
 * so the caller must pair each case number with captures of the matching types.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.paging.compose.LazyPagingItems
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.discover.DiscoverItem
import com.jalvarix.zeroandroid.data.lights.LightDevice
import com.jalvarix.zeroandroid.data.profiles.Profile
import com.jalvarix.zeroandroid.data.profiles.ProfileDefaults
import com.jalvarix.zeroandroid.data.profiles.ProfileResolver
import com.jalvarix.zeroandroid.data.settings.AppFontWeight
import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import com.jalvarix.zeroandroid.data.settings.LiveBufferProfile
import com.jalvarix.zeroandroid.data.settings.LiveCacheSize
import com.jalvarix.zeroandroid.data.settings.ParentalProtectionLevel
import com.jalvarix.zeroandroid.data.sources.MediaSource
import com.jalvarix.zeroandroid.data.sources.MediaSourceRef
import com.jalvarix.zeroandroid.data.sports.LeagueFormat
import com.jalvarix.zeroandroid.data.sports.ScoreState
import com.jalvarix.zeroandroid.data.sports.SportsConfig
import com.jalvarix.zeroandroid.data.sports.SportsEvent
import com.jalvarix.zeroandroid.data.sports.SportsEventDetails
import com.jalvarix.zeroandroid.data.sports.SportsEventEntry
import com.jalvarix.zeroandroid.data.sports.SportsLeague
import com.jalvarix.zeroandroid.data.sports.SportsMapper
import com.jalvarix.zeroandroid.data.sports.SportsUtils
import com.jalvarix.zeroandroid.data.subtitles.SubtitleTrack
import com.jalvarix.zeroandroid.data.sync.ProgressUpdate
import com.jalvarix.zeroandroid.playback.PlaybackSession
import com.jalvarix.zeroandroid.ui.ResultListener
import com.jalvarix.zeroandroid.ui.lights.LightsState
import com.jalvarix.zeroandroid.ui.remote.RemotePanel
import channels.ChannelSelection
import channels.PickerRequest
import app.data.model.MediaEntry
import media.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shared screen callback; [caseIndex] selects which captured action runs. */
class ScreenLambda3(
    @JvmField val capture1: Any?,
    @JvmField val capture2: Any?,
    @JvmField val capture3: Any?,
    @JvmField val caseIndex: Int
) : () -> Any? {
    /**
     * Each call casts capture1..capture3 to the types its branch expects, so a case number paired
     * with the wrong captures fails with ClassCastException. Action branches return Unit, and the
     * value-producing branches return their result directly.
     */
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // Index range of paged grid items to keep loaded around the first visible row.
                val gridState = capture1 as State<*>
                val itemsState = capture2 as LazyPagingItems<*>
                val gridScrollState = capture3 as LazyGridState

                // The column count is clamped to at least 1 before any division, so a zero or
                // negative setting cannot divide by zero.
                val gridStateValue = gridState.value as GridPrefetchConfig
                val totalCount = itemsState.itemCount
                val cols = if (gridStateValue.columns < 1) 1 else gridStateValue.columns
                // Ceiling division gives the number of rows: 25 items in 4 columns is (25 + 3) / 4
                // = 7 rows.
                val logicalRowCount = (totalCount + cols - 1) / cols
                val maxRow = (logicalRowCount - 1).coerceAtLeast(0)
                // The first visible item index is turned into a row and clamped to the last row;
                // item 13 with 4 columns is row 3.
                val startRowVisible = (gridScrollState.firstVisibleItemIndex / cols).coerceIn(0, maxRow)

                val aheadRows = gridStateValue.visibleRows
                val aheadMarginPx = gridStateValue.rowsBefore
                val overscanPx = gridStateValue.rowsAfter
                // An empty paging list returns an empty range before any of the window arithmetic
                // below runs.
                if (totalCount <= 0) return IntRange.EMPTY
                val colNorm = if (cols < 1) 1 else cols
                val rowCount = (totalCount + colNorm - 1) / colNorm
                val rowCountSafe = if (rowCount < 1) 1 else rowCount
                val startRow = startRowVisible.coerceIn(0, rowCountSafe - 1)
                val startBuffer = if (aheadMarginPx < 0) 0 else aheadMarginPx
                val endBuffer = if (overscanPx < 0) 0 else overscanPx
                // The window always spans at least two rows, the visible row count plus one, even
                // when visibleRows is 0 or negative.
                val windowRows = (if (aheadRows < 1) 1 else aheadRows) + 1
                // Take 25 items, 4 columns, startRow 3, rowsBefore 1, rowsAfter 1 and visibleRows
                // 2. startIdx is (3 - 1) * 4 = 8, and endIdx is min(7, 3 + 3 + 1) * 4 = 28.
                val startIdx = ((startRow - startBuffer).coerceAtLeast(0)) * colNorm
                val endIdx = minOf(rowCountSafe, startRow + windowRows + endBuffer) * colNorm
                // The end is capped at the item count because the last row may be partial; in the
                // example 28 becomes 25, giving 8 until 25.
                val capped = endIdx.coerceAtMost(totalCount)
                val result = startIdx until capped
                return result
            }
            1 -> {
                val focusTarget = capture1 as FocusTracker
                val scope = capture2 as FocusItem
                val requesterFn = capture3 as () -> Any?

                val existing = scope.key
                focusTarget.currentKey = existing
                focusTarget.focusedItem.value = scope
                val req = focusTarget.pendingKey
                // A pending job is cancelled only when it targets this same key, but the job
                // reference is cleared in every case. The requester therefore runs against an
                // already updated tracker.
                if (req == scope.key) {
                    focusTarget.pendingJob?.cancel(null)
                }
                focusTarget.pendingJob = null
                requesterFn.invoke()
                return Unit
            }
            2 -> {
                val firstVisibleIds = capture1 as List<DiscoverItem?>
                val firstVisibleIndexState = capture2 as IntState
                val itemFocusedState = capture3 as SnapshotStateMap<Any?, Int?>

                val firstIndex = firstVisibleIndexState.intValue
                val itemId = firstVisibleIds.getOrNull(firstVisibleIndexState.intValue)
                val focusedValue = if (itemId != null) itemFocusedState[itemId.id] else null
                // Returns true for any non-negative index whose item has no map entry or an entry
                // of 0. An index past the end of the list gives a null item, so index 5 in a
                // 3-item list still yields true.
                val shouldFetch = firstIndex >= 0 && (focusedValue ?: 0) == 0
                return shouldFetch
            }
            3 -> {
                val seed = capture1 as State<*>
                val pageId = capture2 as String
                val libraryIds = capture3 as State<*>

                val entries = seed.value as List<MediaEntry>
                val directory = libraryIds.value as Set<*>
                // Keeps only entries typed "movie" whose id equals the page id or appears in the
                // set held by the third capture.
                val matches = entries.filter { it.type == "movie" && (it.id == pageId || directory.contains(it.id)) }
                // Picks the smallest match by three selectors compared in order, with later
                // selectors only breaking ties. Returns null when nothing matched.
                val result = matches.minWithOrNull(
                    compareBy(
                        ScreenSelectorLambda(17) as (MediaEntry) -> Comparable<*>?,
                        ScreenCaptureSelector(pageId, 4) as (MediaEntry) -> Comparable<*>?,
                        ScreenSelectorLambda(18) as (MediaEntry) -> Comparable<*>?
                    )
                )
                return result
            }
            4 -> {
                val handler = capture1 as ResultListener?
                val stored = capture2 as MediaSource
                val token = capture3 as ResultCallbackToken

                // A null listener makes this a no-op; otherwise the captured source and token are
                // passed through unchanged.
                handler?.onResult(stored, token)
                return Unit
            }
            5 -> {
                val mapped = capture1 as DialogState?
                val setPending = capture2 as MutableState<Any?>
                val setActive = capture3 as MutableState<Any?>

                // The pending value is cleared before the mapped dialog state becomes active, so
                // observers never see both set from this call.
                setPending.value = null
                setActive.value = mapped
                return Unit
            }
            6 -> {
                val screenMode = capture1 as ScreenMode
                val onExitCb = capture2 as State<*>
                val searchFocus = capture3 as MutableState<Boolean>

                val cb = onExitCb.value as (ScreenMode) -> Any?
                cb(screenMode)
                // Only SEARCH mode requests search focus, and it does so after the callback has
                // run.
                if (screenMode == ScreenMode.SEARCH) {
                    searchFocus.value = true
                }
                return Unit
            }
            7 -> {
                val selection = capture1 as ChannelSelection
                val suppressOverlay = capture2 as MutableState<Boolean>
                val overlayProtected = capture3 as MutableState<Any?>

                suppressOverlay.value = true
                // The overlay is suppressed unconditionally, while the protected flag comes from
                // the selection.
                overlayProtected.value = selection.isProtected()
                return Unit
            }
            8 -> {
                val request = capture1 as PickerRequest
                val showPicker = capture2 as MutableState<Any?>
                val showActions = capture3 as MutableState<Any?>

                // Requests that do not need the picker open the actions panel, and all others open
                // the picker. The request id is written into only one of the two states, leaving
                // the other untouched.
                val selection = if (request != null && !request.needsPicker()) PanelType.OPEN_ACTIONS else PanelType.OPEN_PICKER
                when (selection) {
                    PanelType.OPEN_PICKER -> showPicker.value = request.id
                    PanelType.OPEN_ACTIONS -> showActions.value = request.id
                }
                return Unit
            }
            9 -> {
                val track = capture1 as SubtitleTrack
                val subtitleUrl = capture2 as MutableState<String?>
                val subtitleLanguageVisible = capture3 as MutableState<Boolean>

                val existing = subtitleUrl.value
                // Works as a toggle: a loaded subtitle URL is unloaded from the track, its
                // renderer is cleared and the URL state is reset. With no URL loaded, the language
                // chooser is shown instead.
                if (existing != null) {
                    track.loadedUrl = null
                    track.renderer.clear()
                    subtitleUrl.value = null
                } else {
                    subtitleLanguageVisible.value = true
                }
                return Unit
            }
            10 -> {
                val language = capture1 as String?
                val subtitleUrl = capture2 as MutableState<String?>
                val subtitleLanguageVisible = capture3 as MutableState<Boolean>

                // Acts only when the given language equals the current value. It then clears that
                // value and reopens the language chooser, so a null or different language changes
                // nothing.
                if (language != null && subtitleUrl.value == language) {
                    subtitleUrl.value = null
                    subtitleLanguageVisible.value = true
                }
                return Unit
            }
            11 -> {
                val device = capture1 as LightDevice
                val scope = capture2 as CoroutineScope
                val sender = capture3 as LightsState

                val command = ScreenIndexedLambda(27, device)
                // Launches the lights task with a command built from the device and returns at
                // once, without waiting for the task to finish.
                scope.launch(block = ApplyLightsTask(sender, command, null))
                return Unit
            }
            12 -> {
                val pending = capture1 as PendingAction?
                val onPinSuccess = capture2 as () -> Any?
                val onPinInvalid = capture3 as () -> Any?

                if (pending != null) {
                    onPinSuccess.invoke()
                } else {
                    onPinInvalid.invoke()
                }
                return Unit
            }
            13 -> {
                val state = capture1 as RemoteState
                val panelState = capture2 as RemotePanel?
                val flags = capture3 as ControlFlags

                val hasError = state.getErrorMessage() != null
                // The buttons are allowed only when every blocking condition is false: an error,
                // playback, autoplay, loading or a live stream each hides them.
                val showButtons = !hasError && !state.isPlaying() && !state.isAutoPlayActive() && !state.isLoading() && !state.isLive()

                // With a null panel nothing is updated. Otherwise all three visibility flags are
                // set before refresh is called.
                panelState?.let {
                    it.showWarning = showButtons && state.isWarnVisible()
                    it.showPrimary = showButtons && flags.primaryAvailable
                    it.showSecondary = showButtons && flags.secondaryAvailable
                    it.refresh()
                }
                return Unit
            }
            14 -> {
                val container = capture1 as PlaybackBinding
                val session = capture2 as PlaybackSession?
                val url = capture3 as String?

                val result =
                    container.host.player.sessionStore.activeSession.state.value === session &&
                        container.host.player.mediaStore.activeUrl.state.value == url
                return result
            }
            15 -> {
                // Live events of followed teams, mapped to display entries.
                val items = capture1 as List<SportsEvent>
                val vm = capture2 as SportsConfig
                val runtime = capture3 as ViewModelRef

                // Maps an event id to its latest timestamp; events missing from the map get a null
                // timestamp in their entry.
                val latestInstants = runtime.latestTimestamps.value as Map<String, Long>

                val resolvedCfg = SportsMapper.buildTeamLookup(vm)

                return items
                    .filter { it.state == "in" }
                    .mapNotNull { evt ->
                        val teamIds = listOf(evt.home.id, evt.away.id)

                        // The home team is tried before the away team, and the first id found in
                        // the lookup becomes the entry's team. An event with neither team in the
                        // lookup is dropped.
                        val chosenTeamId = teamIds.firstNotNullOfOrNull { id: String? ->
                            id?.let { resolvedCfg[id] }
                        } ?: return@mapNotNull null

                        val statusDetail = evt.statusDetail
                        // Marked "HT" when the detail is exactly "HT" in any case or contains
                        // "half" anywhere.
                        val halftimeFlag =
                            if (statusDetail != null &&
                                (statusDetail.equals("HT", ignoreCase = true) || statusDetail.contains("half", ignoreCase = true))
                            ) "HT" else null

                        val main = evt.home
                        val opp = evt.away

                        val league = SportsLeague.fromCode(evt.leagueCode)
                        // The score block is null when the league code is unknown, no format
                        // matches the league, or the period is missing or below 1.
                        val score = league?.let { lg ->
                            val format = LeagueFormat.entries.firstOrNull { it.league == lg } ?: return@let null
                            val period = evt.period?.takeIf { it >= 1 } ?: return@let null
                            val detail = statusDetail ?: ""
                            // "half" is tested before "end", so a detail such as "End of half"
                            // becomes halftime rather than end_of_period.
                            val phase = when {
                                detail.contains("half", ignoreCase = true) -> "halftime"
                                detail.startsWith("end", ignoreCase = true) -> "end_of_period"
                                else -> "play"
                            }
                            val regulationPeriods = format.periods.count
                            // NHL periods past the first overtime count as a shootout.
                            val isShootout = lg == SportsLeague.NHL && period > regulationPeriods + 1
                            // With 3 regulation periods, period 4 gives extra period 1 and period
                            // 2 gives 0. For the NHL, period 5 is treated as a shootout with extra
                            // period fixed at 1.
                            val extraPeriod = if (isShootout) 1 else (period - regulationPeriods).coerceAtLeast(0)
                            // The clock is kept only during play and only when it parses to a
                            // value above zero. An unparseable clock counts as 0 and is dropped.
                            val clock = evt.clock?.trim()?.takeIf {
                                phase == "play" && (SportsUtils.parseClock(it) ?: 0f) > 0f
                            }
                            ScoreState(
                                period,
                                regulationPeriods,
                                format.periods.label,
                                format.overtimeMinutes,
                                extraPeriod,
                                isShootout,
                                clock,
                                phase
                            )
                        }

                        // Team names fall back from display name to name, and team colors get a
                        // "#" prefix only when present.
                        val details = SportsEventDetails(
                            null,
                            evt.id,
                            evt.leagueCode,
                            evt.sport,
                            null,
                            null,
                            null,
                            evt.statusDescription,
                            null,
                            halftimeFlag,
                            null,
                            evt.statusDetail,
                            null,
                            main.displayName ?: main.name,
                            main.id,
                            main.abbreviation,
                            main.score,
                            opp.displayName ?: opp.name,
                            opp.id,
                            opp.abbreviation,
                            opp.score,
                            null,
                            main.color?.let { "#$it" },
                            opp.color?.let { "#$it" },
                            null,
                            null,
                            null,
                            null,
                            null,
                            score
                        )

                        SportsEventEntry(
                            details,
                            chosenTeamId,
                            latestInstants[evt.id]
                        )
                    }
            }
            16 -> {
                val handler = capture1 as ResultListener?
                val stored = capture2 as MediaItem
                val token = capture3 as ResultCallbackToken

                // The item is forwarded as a reference holding only its id.
                handler?.onResult(MediaSourceRef(stored.id), token)
                return Unit
            }
            17 -> {
                val cb = capture1 as (StreamChoice) -> Any?
                val stream = capture2 as StreamChoice
                val setStarting = capture3 as MutableState<Boolean>

                // The choice callback runs before the starting flag is raised.
                cb(stream)
                setStarting.value = true
                return Unit
            }
            18 -> {
                val st = capture1 as FocusState
                val scope = capture2 as CoroutineScope
                val requester = capture3 as FocusRequester

                // Hides the view synchronously, then requests focus from a launched coroutine, so
                // focus moves after this call returns.
                st.visible.value = false
                scope.launch(block = RequestFocusTask(requester, null))
                return Unit
            }
            19 -> {
                val change = capture1 as SettingChange
                val setAllSources = capture2 as MutableState<Any?>
                val setCurrent = capture3 as MutableState<Any?>

                // Clears the first state before storing the change's value in the second.
                setAllSources.value = null
                setCurrent.value = change.value
                return Unit
            }
            20 -> {
                val container = capture1 as AppContainer
                val item = capture2 as MediaItem
                val stored = capture3 as Int?

                val feed = container.recordingFeed
                // A missing, zero or negative stored value is sent as null rather than as a count.
                val countToSend = if (stored != null && stored > 0) stored else null
                feed.update(item.id, ProgressUpdate(12, countToSend))
                return Unit
            }
            21 -> {
                val profile = capture1 as CoroutineScope
                val container = capture2 as AppContainer
                val suppressSettingsPersist = capture3 as LiveCacheSize

                // The cache-size change is applied in a launched task; this call does not wait for
                // it or observe its failure. Cases 22, 24 and 26 follow the same pattern for time
                // format, live buffer and font weight.
                profile.launch(block = ApplyLiveCacheSizeTask(container, suppressSettingsPersist, null))
                return Unit
            }
            22 -> {
                val settingsSnapshot = capture1 as CoroutineScope
                val container = capture2 as AppContainer
                val persistState = capture3 as AppTimeFormat

                settingsSnapshot.launch(block = ApplyTimeFormatTask(container, persistState, null))
                return Unit
            }
            23 -> {
                val prevState = capture1 as ParentalProtectionLevel?
                val protectionState = capture2 as ParentalProtectionLevel?
                val setParentalVerified = capture3 as MutableState<Any?>

                // Uses an identity comparison. When the level differs, the previous level is
                // wrapped as a pending change; when it is the same, nothing is written.
                if (prevState !== protectionState) {
                    setParentalVerified.value = PendingProtectionChange(prevState)
                }
                return Unit
            }
            24 -> {
                val scope = capture1 as CoroutineScope
                val container = capture2 as AppContainer
                val selectedLiveProfile = capture3 as LiveBufferProfile

                scope.launch(block = ApplyLiveBufferTask(container, selectedLiveProfile, null))
                return Unit
            }
            25 -> {
                val scope = capture1 as CoroutineScope
                val container = capture2 as AppContainer
                val warningState = capture3 as ac.k_2<*, *>

                // Passes the captured value to the task unchanged and returns without waiting for
                // it.
                scope.launch(block = ApplySourceWarningTask(container, warningState, null))
                return Unit
            }
            26 -> {
                val snapshot = capture1 as CoroutineScope
                val container = capture2 as AppContainer
                val contentTypes = capture3 as AppFontWeight

                snapshot.launch(block = ApplyFontWeightTask(container, contentTypes, null))
                return Unit
            }
            27 -> {
                val selectedCallback = capture1 as (Any?) -> Any?
                val setPendingRemoveId = capture2 as (Any?) -> Any?
                val source = capture3 as MediaItem

                // The selection is cleared before the item id is recorded for removal.
                selectedCallback(null)
                setPendingRemoveId(source.id)
                return Unit
            }
            28 -> {
                val activeProfileState = capture1 as ProfileHolder
                val profiles = capture2 as List<Profile>
                val onNavigate = capture3 as (Any?) -> Any?

                val nextSelection = activeProfileState.activeProfile()?.takeIf { !it.isHidden } ?: profiles.firstOrNull { it.isDefault() }
                if (nextSelection != null) {
                    onNavigate(nextSelection.id)
                }
                return Unit
            }
            else -> {
                // Reached by every case number not matched above, including negative numbers.
                val profile = capture1 as Profile
                val selection = capture2 as List<Profile>
                val defaultProfile = capture3 as MutableState<Any?>

                val targetProfile = ProfileResolver.findTarget(profile, selection)
                // Switch state is written only when the resolver finds a target; the default keys
                // are always taken from ProfileDefaults.
                if (targetProfile != null) {
                    defaultProfile.value = ProfileSwitchState(profile, targetProfile, ProfileDefaults.defaultKeys, null, false, null)
                }
                return Unit
            }
        }
    }
}
