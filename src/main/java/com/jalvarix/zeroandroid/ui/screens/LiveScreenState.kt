package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.media3.session.MediaController
import app.data.model.LiveSection
import app.data.model.SectionKind
import app.epg.EpgDefaults
import app.epg.EpgRenderer
import app.epg.EpgState
import app.epg.EpgSubmit
import app.epg.EpgSubmitter
import app.epg.EpgSwap
import app.epg.EpgTimeRange
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.channels.Channel
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity
import app.data.model.ScreenConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import com.jalvarix.zeroandroid.playback.LiveChannelVersionsSnapshot

/** The sidebar's player position: the media controller it follows and when it was read. */
class PositionSnapshot(@JvmField val position: MediaController?, @JvmField val timestamp: Long)

/** How a part of the guide pane's summary line is shown. */
enum class SummaryTone { NEUTRAL, EMPHASIS }

/** Where a focus move came from. */
enum class FocusSource { KEY, RESTORE }

/** A key handler's verdict: CONSUME stops the key, PASS lets it go on. */
enum class ConsumeResult { CONSUME, PASS }

/** Where a row lands when the list scrolls to it. */
enum class ScrollAnchor { NEAREST, CENTER }

/** A key event as a press: the first down, an auto-repeat, or the release. */
enum class PressKind { DOWN, REPEAT, UP }

/** What an armed edge does with a key: whether it stays armed, and the key's verdict. */
data class EdgeKeyResult(val armed: Boolean, val action: ConsumeResult)

/** What covers the live screen, and whether it is laid out for a pointer (desktop) instead of a remote. */
class LiveScreenConfig(val container: AppContainer) {
    var drawerOpen by mutableStateOf(false)
    var fullscreenPlayerVisible by mutableStateOf(false)
    var desktopViewEnabled by mutableStateOf(false)
}

/** The live route's screen: what covers it. */
class ScreenState2(val config: LiveScreenConfig)

/** What the live screen holds on to: the app's object graph. */
class ScreenStateHolder(val container: AppContainer)

/** The live screen's state that the guide grid reports to: whether channels are being reordered. */
class ScreenState(val holder: ScreenStateHolder) {
    private val reorder = mutableStateOf(false)
    val reorderActive: Boolean get() = reorder.value
    /** What reading the screen's data again does (the live view model's rows). */
    var onRefresh: suspend () -> Unit = {}

    suspend fun refresh() = onRefresh()

    fun setReorderActive(active: Boolean) {
        reorder.value = active
    }
}

/**
 * The live screen's data and the guide it feeds: the enabled sources with their sections, the
 * section the guide shows, its loading through [submitter], and the channel reorder.
 */
class LiveViewModel(val container: AppContainer, val scope: CoroutineScope) {
    /** What covers the screen, and the object graph its sections are read through. */
    val screen = ScreenState2(LiveScreenConfig(container))
    @Suppress("UNCHECKED_CAST")
    val guide = LiveGuideState(container.contentDao) { section -> SectionLoadContinuation(screen, section).invoke() as List<CatalogItemEntity> }
    internal val submitter = EpgSubmitter()
    val screenState = ScreenState(ScreenStateHolder(container))

    /** Something is drawn over the guide (the channel reorder): the category panel leaves keys alone. */
    val overlayVisible: State<Boolean> = derivedStateOf { screenState.reorderActive }

    /** The enabled sources with their sections; null until read. */
    var sources by mutableStateOf<List<SourceSections>?>(null)
    var shownSection by mutableStateOf<LiveSection?>(null)
        private set
    /** OK on a guide cell: the channel's id and name. */
    var onChannelSelected: ((String, String?) -> Unit)? = null
    /** Opens the sports hub (set by LiveSportsHooks). */
    var openSportsHub: () -> Unit = {}
    /** The guide's reminders (set by LiveLoadedContent, GuideReminders.kt). */
    var reminders: GuideReminders? = null
    /** The move into the guide, which waits for the guide's rows when it has none yet. */
    val pendingNavigation = PendingNavigation(FocusRequester())
    /** The guide's focused cell in words (the summary line's second part). */
    val focusedLabel = mutableStateOf("")
    /**
     * Where keyboard focus is (ENTRIES: the category list, TABLE: the guide), the guide's focused
     * programme, and whether that programme's channel is the one playing. LiveLoadedContent and the
     * guide report them.
     */
    var heroTargets by mutableStateOf(LiveHeroFocusTargets(null, null, false))
    /** Why the channels could not be read, shown under the guide until the next read. */
    val errorText = mutableStateOf<String?>(null)
    /** The guide's scroll: whether it moves, and its focused row. */
    val guideScrolling = mutableStateOf(false)
    val guideFirstRow = mutableIntStateOf(0)
    /** The versions picker of a guide channel while it shows, the playlists' names for its lines, and its focused line. */
    var versions by mutableStateOf<LiveChannelVersionsSnapshot?>(null)
    var playlistNames by mutableStateOf<Map<String, String>>(emptyMap())
        private set
    var versionFocus by mutableIntStateOf(0)
    /** Multiview: its slot picker and the slots on screen (LiveMultiview.kt). */
    val multiview = LiveMultiview(container, scope)
    /** Where the guide's time span starts, epoch seconds; null before the first section shows. */
    var guideStartSeconds: Long? = null
        private set
    private var loadJob: Job? = null

    /** The part of the screen that holds focus. */
    fun currentFocus(): FocusLocation =
        FocusLocation(if (heroTargets.keyboardFocusTarget == FocusTarget.ENTRIES) FocusSection.CATEGORIES else FocusSection.GUIDE)

    internal val reorder = ReorderInputController(
        ReorderGrid(submitter),
        RowOrderStore(container.contentDao, GuideCacheInvalidator(guide)),
        scope,
        reloadRows = { reloadRows() },
        locked = { submitter.renderingSuppressed },
    )

    /** The shown section's rows and the page the guide's focus is on; [pageKey] tells the latest page update. */
    private var liveState: LiveState? = null
    private var pageKey = 0L

    init {
        submitter.screenState = screenState
        screenState.onRefresh = {
            guide.invalidate(shownSection?.id)
            reloadRows()
        }
    }

    suspend fun loadSources() {
        sources = guide.sources()
    }

    /** Shows [section] in the guide: a new submission, whose rows the grid takes once they are read (a later show wins). */
    fun show(section: LiveSection) {
        if (shownSection == section && submitter.currentSubmission() != null) return
        shownSection = section
        val submission = submitter.submitSection(section.id)
        loadJob?.cancel()
        pageKey++
        loadJob = scope.launch {
            val range = window()
            val rows = guide.rows(section, range)
            liveState = LiveState(rows, 0)
            submitter.runWhenAttached { grid ->
                val metrics = EpgDefaults.metrics(grid.resources.displayMetrics.density)
                grid.submit(EpgSubmit(EpgState(submission, rows.snapshot(guide.nextRevision()), range, section.title), EpgDefaults.theme(), metrics, false))
            }
        }
    }

    /** Reads the shown section's rows again (after a reorder was saved) and swaps them in, focus staying. */
    suspend fun reloadRows() {
        val section = shownSection ?: return
        val submission = submitter.currentSubmission() ?: return
        val rows = guide.rows(section, window())
        pageKey++
        liveState = LiveState(rows, 0)
        submitter.runWhenAttached { grid ->
            grid.submit(EpgSwap(submission, section.title, rows.snapshot(guide.nextRevision()), grid.renderer.focusRow))
            reorder.onRowsSwapped()
        }
    }

    /** The guide's focus is on row [row]: the programmes of its page and the next are read when they are not yet. */
    fun onGuideRow(row: Int) {
        val state = liveState ?: return
        val skip = row / LiveGuideState.PAGE_ROWS * LiveGuideState.PAGE_ROWS
        val keys = state.rows.keys(skip, 2 * LiveGuideState.PAGE_ROWS)
        if (keys.all { state.rows.isResolved(it.index) }) return
        val key = ++pageKey
        val submission = submitter.currentSubmission() ?: return
        val title = shownSection?.title.orEmpty()
        scope.launch {
            val updated = updateLiveState(
                { liveState ?: state }, { liveState = it }, key, { pageKey }, skip, LiveGuideState.PAGE_ROWS, LiveGuideState.PAGE_ROWS,
                keys, state.rows.inputsFor(keys), sequentialDispatcher,
            ) ?: return@launch
            submitter.runWhenAttached { grid ->
                if (grid.focusedProgram == submission) grid.submit(EpgSwap(submission, title, updated.rows.snapshot(guide.nextRevision()), grid.renderer.focusRow))
            }
        }
    }

    /** The span whose programmes are read: the configured hours before the current half hour and after it. */
    private fun window(): EpgTimeRange {
        val span = LiveScreenConfiguration.defaultConfiguration()
        val start = EpgRenderer.floorToSlot(EpgRenderer.nowSeconds()) - span.hoursBefore * 3600L
        guideStartSeconds = start
        return EpgTimeRange(start, start + (span.hoursBefore + span.hoursAfter) * 3600L)
    }

    /** Plays live [channel], or the version of it picked for its group. */
    suspend fun playLiveChannel(channel: Channel) {
        val id = container.liveChannelGroups.resolve(channel)
        val chosen = if (id == channel.id) channel else container.channelDao.firstChannel(id) ?: channel
        container.playbackController.play(chosen.toMediaItem(), container.playbackController.backend.value)
    }

    /** Opens the versions picker of channel [channelId], when the channel stands in more than one playlist or quality. */
    fun openVersions(channelId: String) {
        scope.launch {
            val snapshot = container.liveChannelGroups.versions(channelId)
            if (snapshot.group.versions.size < 2) return@launch
            playlistNames = withContext(Dispatchers.IO) { container.contentDao.listSources().associate { it.id to it.name } }
            versionFocus = snapshot.group.versions.indexOfFirst { it.id == snapshot.choice.channelId }.coerceAtLeast(0)
            versions = snapshot
        }
    }

    /** The focused version becomes the group's pick, and plays; false when no picker shows. */
    suspend fun pickVersion(): Boolean {
        val snapshot = versions ?: return false
        val chosen = snapshot.group.versions[versionFocus]
        versions = null
        container.liveChannelGroups.pick(snapshot.group, chosen.id)
        onChannelSelected?.invoke(chosen.id, chosen.name)
        return true
    }
}

/** Moves the guide between sections. */
class Navigator(private val viewModel: LiveViewModel) {
    fun showSection(section: LiveSection) = viewModel.show(section)

    fun shownSection(): LiveSection? = viewModel.shownSection

    /**
     * Whether the live route shows [config]: its route (ListItemActionHandler kind 1) is live, and a
     * section shows in the guide ([ScreenConfig.playerKey] names it, or any when it is empty).
     */
    fun isShowing(config: ScreenConfig): Boolean =
        ListItemActionHandler(1).invoke(config) == "live" && viewModel.shownSection?.let { config.playerKey.isEmpty() || it.id == config.playerKey } == true

    /** Reads the screen's data again. */
    suspend fun refresh() = ScreenStateRefresher(viewModel.screenState)
}

/** A move of focus into the guide, waiting for the guide to have rows to take it. */
class PendingNavigation(val guideFocus: FocusRequester) {
    var pending by mutableStateOf(false)
}

/** Which pane of the live screen has focus. */
class FocusState2 {
    var guideFocused by mutableStateOf(false)
}

/** The pointer (desktop) layout's own key handling, set by the screen that shows it. */
class DesktopView {
    var handler: ((KeyEvent) -> Boolean)? = null

    fun onKeyEvent(event: KeyEvent): Boolean = handler?.invoke(event) ?: false
}

/** The category sidebar's edge: armed when focus has just come back from the guide, so a held left key stops there. */
class SidebarState {
    val edgeKeyArmed = mutableStateOf(false)
    val desktopView = DesktopView()

    fun setEdgeKeyArmed(armed: Boolean) {
        edgeKeyArmed.value = armed
    }
}

/** Lets a held up / down key step the list at once when the list has caught up with the last step. */
class RepeatGate(private val owner: RepeatState) {
    fun shouldStep(repeatCount: Int, downTime: Long, isDown: Boolean, advance: Boolean): Boolean =
        isDown && repeatCount > 0 && advance && owner.job?.isActive == true && owner.downTime == downTime
}

/** A held up / down key moving focus through the category list: its job, direction and the rows it went through. */
class RepeatState {
    val gate = RepeatGate(this)
    var lastKeyAtMs = 0L
    var job: Job? = null
    var direction = 0
    var downTime = -1L
    var startIndex = -1
    var currentIndex = -1
}

/** The category being moved while the categories are reordered. */
data class ReorderDrag(val sectionId: String)

/** Held select keys: when the press on each row went down. */
class SelectKeyState {
    val downTimes = HashMap<String, Long>()
}

/** The category list's focus, expanded folders, category order and category drag. */
class ListState {
    var focusedId by mutableStateOf<String?>(null)
    /** A row to focus as soon as it is on screen. */
    var pendingFocusId by mutableStateOf<String?>(null)
    val collapsed = mutableStateMapOf<String, Boolean>()
    /** Category order per source, as the user moved them; sources not in it keep playlist order. */
    val sectionOrder = mutableStateMapOf<String, List<String>>()
    var drag by mutableStateOf<ReorderDrag?>(null)
    /** The groups hidden from the list (the red key hides the focused one), and the last one's undo while it shows. */
    val hiddenIds = mutableStateListOf<String>()
    val categoryVisibilityUndo = mutableStateOf<CategoryVisibilityUndo?>(null)
    val selectKeyState = SelectKeyState()
    /** The focused row's key among the screen's left-column targets (see [reportInternalLeftFocus]). */
    val focusedRowKey = mutableStateOf<String?>(null)
    /** The focus requesters of the rows on screen, by row id. */
    val requesters = HashMap<String, FocusRequester>()
    /** Moves focus out of the list to the left (to the rail); false when nothing is there. */
    var exitLeft: () -> Boolean = { false }

    fun reorderDrag(): ReorderDrag? = drag
}

/** One row of the category panel. */
sealed interface CategoryRow {
    val id: String
}

/** A section: every channel, or one group; [selected] while the guide shows it. */
data class SectionRow(val section: LiveSection, val selected: Boolean) : CategoryRow {
    override val id: String get() = section.id
}

/** A source's folder of group sections. */
data class GroupRow(val groupId: String, val title: String, val expanded: Boolean) : CategoryRow {
    override val id: String get() = groupId
}

/** The category panel's rows, built from the sources and the list's state, and the list that shows them. */
class CategoryState(
    val viewModel: LiveViewModel,
    val listState: ListState,
    private val lazyList: LazyListState,
    private val scope: CoroutineScope,
    private val rowHeight: Int,
    private val rowSpacing: Int,
    private val allChannelsTitle: String,
) {
    private val rows = derivedStateOf {
        val shown = viewModel.shownSection?.id
        val all = LiveSection(ALL_CHANNELS_ID, SectionKind.ALL_CHANNELS, allChannelsTitle)
        buildList<CategoryRow> {
            add(SectionRow(all, shown == all.id))
            for (source in viewModel.sources.orEmpty()) {
                val expanded = listState.collapsed[source.sourceId] != true
                add(GroupRow(source.sourceId, source.name, expanded))
                if (expanded) orderedSections(source).filter { it.id !in listState.hiddenIds }.forEach { add(SectionRow(it, shown == it.id)) }
            }
            liveSportsSection(viewModel).let { add(SectionRow(it, shown == it.id)) }
        }
    }
    private val ids = derivedStateOf { rows.value.map { it.id } }

    /** [source]'s group sections in the order the user gave them. */
    fun orderedSections(source: SourceSections): List<LiveSection> {
        val order = listState.sectionOrder[source.sourceId] ?: return source.groups
        return source.groups.sortedBy { order.indexOf(it.id).let { i -> if (i < 0) Int.MAX_VALUE else i } }
    }

    fun sourceOf(section: LiveSection): SourceSections? = viewModel.sources?.firstOrNull { it.sourceId == section.sourceId }

    fun lazyListState(): LazyListState = lazyList
    fun rows(): State<List<CategoryRow>> = rows
    fun rowIds(): State<List<String>> = ids
    fun rowHeightPx(): Int = rowHeight
    fun rowSpacingPx(): Int = rowSpacing
    fun scope(): CoroutineScope = scope
    fun selectedSection(): LiveSection? = viewModel.shownSection

    companion object {
        const val ALL_CHANNELS_ID = "live:all"
    }
}

/** Values the live screen derives from its states. */
class LiveLoadedDerivedState(private val listState: ListState, categoryState: CategoryState) {
    /** The categories are being reordered (a category is lifted). */
    val categoryReorderActive: Boolean get() = listState.drag != null
    /** The lifted category's id. */
    val liftedId: String? get() = listState.drag?.sectionId
    val categoryListRowIdsState: State<List<String>> = categoryState.rowIds()
}
