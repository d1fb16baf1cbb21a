package com.jalvarix.zeroandroid.ui.screens

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import app.data.model.LiveSection
import app.data.model.SectionKind
import app.epg.EpgGridView2
import app.epg.EpgSubmitter
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.MainActivity
import kotlinx.coroutines.launch

// The live screen's action bundles and the small action classes that fill them. LiveNavigationFactory
// builds the navigation bundle, LiveScreenLambda (case 1) the category bundle; LiveLoadedContent
// calls them. Each class is one handler; a kind picks between the bodies of a class built twice.

/** The live screen's key handlers and the moves between its panes (built by [LiveNavigationFactory]). */
class LiveLoadedRenderNavigationActions(
    /** Keys on the category list ([LiveKeyHandler]). */
    val onCategoryKey: (KeyEvent) -> Boolean,
    /** The row that takes focus as it enters the category list. */
    val entryRowId: () -> String?,
    val isRowSelected: (CategoryRow) -> Boolean,
    val onCategoryPanelFocus: (Boolean) -> Unit,
    /** Whether the category list takes focus now. */
    val categoryPanelEnabled: () -> Boolean,
    val onRowFocusChanged: (CategoryRow, Boolean) -> Unit,
    val onGroupClick: (GroupRow) -> Unit,
    /** A pointer's click on the row at an index. */
    val selectLiveIndex: (Int) -> Any?,
    /** BACK in the category list: drops a lifted category; false when none is. */
    val onPanelBack: () -> Boolean,
    /** Builds the guide grid from a Context (AndroidView's factory). */
    val guideFactory: (Any?) -> Any?,
    val backToCategories: () -> Unit,
    /** The sidebar panel's line while a category is lifted; null when it is hidden. */
    val sidebarPanelText: () -> String?,
    /** OK on a guide cell: the channel's id and name. */
    val playChannel: (String, String?) -> Unit,
    /** Focuses the row at an index once it is on screen; false until it is. */
    val focusLiveIndex: (Int) -> Any?,
    /** Moves focus left out of the category list; false when nothing takes it. */
    val leaveCategoryPanel: () -> Boolean,
    /** Goes on with a move into the guide that found it without rows. */
    val resumePendingNavigation: () -> Unit,
    /** Keys on the guide ([LiveRelayHandler]). */
    val onGuideKey: (KeyEvent) -> Boolean,
    /** The guide gained (true) or lost focus. */
    val onGuideFocusChanged: (Any?) -> Any?,
    val onLoadFailed: (Throwable) -> Unit,
    val syncSidebarPanel: () -> Unit,
    val isRowLifted: (CategoryRow) -> Boolean,
    val categoryReorderActive: () -> Boolean,
)

/** What the category panel does with its rows (built by [LiveScreenLambda], case 1). */
class LiveLoadedRenderCategoryActions(
    /** A row chosen: a folder opens or closes, a section shows in the guide and focus follows it there. */
    val onCategorySelected: (CategoryRow) -> Unit,
    val onCategoryLongPress: (CategoryRow) -> Unit,
    val onRowFocused: (String) -> Unit,
    val onRowFocusRequested: (String) -> Unit,
    val onGroupToggle: (String) -> Unit,
    val onCategoryPanelLeft: () -> Unit,
    val armEdge: () -> Unit,
    val disarmEdge: () -> Unit,
    /** Stops the list gliding after a held up / down key. */
    val stopCategoryGlide: () -> Any?,
    val enterGuide: () -> Boolean,
    val registerRow: (String, FocusRequester?) -> Unit,
    val focusRowAt: (Int) -> Unit,
    /** Whether the list glides after a held key (true or false). */
    val categoryGlideActive: () -> Any?,
    /** The sources changed: reads them again and shows the section the guide had, or the default one. */
    val onSourcesChanged: suspend () -> Unit,
    val showSection: (LiveSection) -> Unit,
) {
    companion object {
        /** The default of a category callback: nothing happens. */
        @JvmStatic
        fun onCategorySelected(id: String): Any = Unit

        /** The default way to run an action: at once. */
        @JvmStatic
        fun runAction(action: () -> Any?): Any {
            action()
            return Unit
        }

        /** The category the panel starts on: none yet. */
        @JvmStatic
        fun defaultCategoryState(): MutableState<String?> = mutableStateOf(null)

        /** Whether the guide draws: it does until the player covers it. */
        @JvmStatic
        fun defaultRenderState(): MutableState<Boolean> = mutableStateOf(true)

        /** Whether the sources are being read. */
        @JvmStatic
        fun defaultLoadState(): MutableState<Boolean> = mutableStateOf(false)

        /** The action waiting to run once the panel can take it. */
        @JvmStatic
        fun defaultActionState(): MutableState<(() -> Unit)?> = mutableStateOf(null)
    }
}

/** The live screen's player: starts a channel and remembers which one plays. */
class PlaybackState(private val start: (String, String?) -> Unit) {
    val playingChannelId = mutableStateOf<String?>(null)

    fun play(channelId: String, name: String?) {
        playingChannelId.value = channelId
        start(channelId, name)
    }
}

/** Where the guide hands what it does not keep: the grid it feeds, the app's remote keys, and the press that came from the panel. */
class LiveRelay internal constructor(
    internal val submitter: EpgSubmitter,
    val activity: Activity?,
    val rowActivated: MutableState<Boolean>,
)

/** Kind 0: the row that takes focus as focus enters the category list: the lifted category, else the one the guide shows. */
class DerivedStateNavigatorAction(private val kind: Int, private val derivedState: LiveLoadedDerivedState, private val navigator: Navigator) : () -> String? {
    override fun invoke(): String? = when {
        kind == 0 && derivedState.categoryReorderActive -> derivedState.liftedId
        else -> navigator.shownSection()?.id
    }
}

/**
 * Two rules on a row: built with the sidebar state, whether the guide shows it (kind 1); built with
 * the list state (kind 0), whether it is the category lifted to be moved.
 */
class LiveCategoryAction private constructor(
    private val kind: Int,
    private val derivedState: LiveLoadedDerivedState,
    private val categoryState: CategoryState,
    private val navigator: Navigator,
    private val listState: ListState?,
) : (CategoryRow) -> Boolean {
    constructor(sidebarState: SidebarState, focusState: FocusState2, derivedState: LiveLoadedDerivedState, categoryState: CategoryState, navigator: Navigator) :
        this(1, derivedState, categoryState, navigator, null)

    constructor(listState: ListState, derivedState: LiveLoadedDerivedState, categoryState: CategoryState, screenState: ScreenState2, navigator: Navigator, kind: Int) :
        this(kind, derivedState, categoryState, navigator, listState)

    override fun invoke(row: CategoryRow): Boolean = when (kind) {
        0 -> derivedState.categoryReorderActive && listState?.reorderDrag()?.sectionId == row.id
        else -> row is SectionRow && navigator.shownSection()?.id == row.id
    }
}

/** The category list gained or lost focus: the guide no longer has it, and the edge disarms as focus leaves. */
class LiveSidebarAction(
    private val derivedState: LiveLoadedDerivedState,
    private val sidebarState: SidebarState,
    private val focusState: FocusState2,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        if (hasFocus) focusState.guideFocused = false else if (!derivedState.categoryReorderActive) sidebarState.setEdgeKeyArmed(false)
    }
}

/** Kind 16: the category list takes focus unless the drawer is open or the player covers the screen. */
class ProxyStatus(private val screenState: ScreenState2, private val listState: ListState, private val sidebarState: SidebarState, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = !screenState.config.drawerOpen && !screenState.config.fullscreenPlayerVisible
}

/** A category row gained or lost focus: the list remembers it as the focused row. */
class LiveRowFocusAction(
    private val screenState: ScreenState2,
    private val listState: ListState,
    private val categoryState: CategoryState,
    private val sidebarState: SidebarState,
    private val rowFocus: FocusRequester,
    private val derivedState: LiveLoadedDerivedState,
    private val sidebarPanel: SidebarPanel,
    private val focusState: FocusState2,
    private val kind: Int,
) : (CategoryRow, Boolean) -> Unit {
    override fun invoke(row: CategoryRow, focused: Boolean) {
        if (focused) focusState.guideFocused = false
    }
}

/** A pointer's click on a folder: it opens or closes, and keeps focus. */
class LiveGroupFocusAction(
    private val groupFocus: FocusRequester,
    private val categoryState: CategoryState,
    private val screenState: ScreenState2,
    private val listState: ListState,
    private val viewModel: LiveViewModel,
    private val sidebarPanel: SidebarPanel,
    private val sidebarState: SidebarState,
    private val focusState: FocusState2,
    private val derivedState: LiveLoadedDerivedState,
) : (GroupRow) -> Unit {
    override fun invoke(row: GroupRow) {
        if (derivedState.categoryReorderActive) return
        toggleGroupExpanded(listState, row.groupId)
    }
}

/** BACK in the category list while a category is lifted: it is dropped where it is, and the sidebar panel hides. */
class LiveContextAction(
    private val listState: ListState,
    private val categoryState: CategoryState,
    private val screenState: ScreenState2,
    private val sidebarState: SidebarState,
    private val viewModel: LiveViewModel,
    private val context: Context,
    private val sidebarPanel: SidebarPanel,
    private val derivedState: LiveLoadedDerivedState,
    private val navigator: Navigator,
    private val focusState: FocusState2,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val lifted = listState.reorderDrag() ?: return false
        toggleSectionReorder(listState, categoryState, screenState, viewModel, context, lifted.sectionId)
        sidebarPanel.setActive(false)
        return true
    }
}

/**
 * Kind 1 (built with the view model): the guide grid, attached to the guide's submitter, reporting
 * its focused cell and OK. Kind 0 (built with the relay): the guide gained or lost focus; its focus
 * ring follows, and focus that comes back to the panel from it arms the panel's edge.
 */
class LiveListAction private constructor(
    private val kind: Int,
    private val viewModel: LiveViewModel?,
    private val relay: LiveRelay?,
    private val sidebarState: SidebarState?,
) : (Any?) -> Any? {
    constructor(listState: ListState, categoryState: CategoryState, screenState: ScreenState2, viewModel: LiveViewModel, context: Context) :
        this(1, viewModel, null, null)

    constructor(relay: LiveRelay, sidebarState: SidebarState, listState: ListState, screenState: ScreenState2, derivedState: LiveLoadedDerivedState, kind: Int) :
        this(kind, null, relay, sidebarState)

    override fun invoke(arg: Any?): Any? {
        if (kind == 1) {
            val vm = viewModel!!
            return EpgGridView2(arg as Context).also { grid ->
                grid.onFocusChanged = {
                    vm.focusedLabel.value = grid.label
                    vm.guideFirstRow.intValue = grid.renderer.focusRow
                    vm.guideScrolling.value = grid.isScrolling
                    vm.onGuideRow(grid.renderer.focusRow)
                    val row = grid.renderer.focusedRowSnapshot()
                    val playing = vm.container.playbackController.sessionState.value.request?.id
                    vm.heroTargets = vm.heroTargets.copy(
                        programTarget = row?.let { r -> grid.renderer.focusedProgramme()?.let { ProgramTarget(r.id, it.startTime) } },
                        describesPlayback = row != null && row.id == playing,
                    )
                }
                // OK on a programme that has not begun sets its reminder (GuideReminders), on one that has ended plays it
                // from the archive where the channel offers catch-up (Catchup.kt); otherwise it starts the channel.
                grid.onSelect = { row, programme, _ ->
                    if (vm.reminders?.remind(row, programme) != true && !openCatchup(vm.container, vm.scope, row, programme)) vm.onChannelSelected?.invoke(row.id, row.content?.name)
                }
                vm.submitter.attachView(grid)
            }
        }
        val focused = arg as Boolean
        relay!!.submitter.runWhenAttached { it.setHighlighted(focused) }
        return Unit
    }
}

/** Back from the guide to the categories: focus returns to the focused (or shown) category, and the edge arms so a held left stops there. */
class LiveListSidebarAction(
    private val listState: ListState,
    private val sidebarState: SidebarState,
    private val viewModel: LiveViewModel,
    private val derivedState: LiveLoadedDerivedState,
    private val categoryState: CategoryState,
    private val screenState: ScreenState2,
    private val navigator: Navigator,
    private val focusState: FocusState2,
) : () -> Unit {
    override fun invoke() {
        focusState.guideFocused = false
        sidebarState.setEdgeKeyArmed(true)
        listState.pendingFocusId = listState.focusedId ?: navigator.shownSection()?.id
        listState.pendingFocusId?.let { id -> rowIndexOf(categoryState, id).takeIf { it >= 0 }?.let { focusRowAt(categoryState, listState, it) } }
    }
}

/** The sidebar panel's line while it shows (a category lifted to be moved): "Moving <name>". */
class LiveSheetAction(
    private val categoryState: CategoryState,
    private val sidebarPanel: SidebarPanel,
    private val sidebarState: SidebarState,
    private val focusState: FocusState2,
    private val derivedState: LiveLoadedDerivedState,
    private val navigator: Navigator,
    private val sheetVisible: State<Boolean>,
    private val screenState: ScreenState2,
    private val kind: Int,
) : () -> String? {
    override fun invoke(): String? {
        if (!sheetVisible.value || !sidebarPanel.isActive) return null
        val context = screenState.config.container.context
        return context.getString(R.string.live_moving_category, sidebarPanel.name.orEmpty())
    }
}

/** Kind 0: OK on a guide cell plays its channel. */
class PlaybackStateAction(private val playbackState: PlaybackState, private val kind: Int) : (String, String?) -> Unit {
    override fun invoke(channelId: String, name: String?) = playbackState.play(channelId, name)
}

/** Focuses the category row at an index once it is laid out (its requester registered); false until then. */
class LiveFocusComposable(
    private val categoryFocus: FocusRequester,
    private val groupFocus: FocusRequester,
    private val panelFocus: FocusRequester,
    private val viewModel: LiveViewModel,
    private val navigator: Navigator,
    private val listState: ListState,
    private val sidebarState: SidebarState,
    private val focusState: FocusState2,
    private val derivedState: LiveLoadedDerivedState,
    private val screenState: ScreenState2,
    private val sidebarPanel: SidebarPanel,
    private val categoryState: CategoryState,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val id = categoryState.rowIds().value.getOrNull(index) ?: return false
        val requester = listState.requesters[id] ?: return false
        return runCatching { requester.requestFocus() }.getOrDefault(false)
    }
}

/** Kind 0: left out of the category list, to the rail. */
class ListScreenAction(private val listState: ListState, private val screenState: ScreenState2, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = leaveCategoryPanel(listState, screenState)
}

/** A move into the guide that found it without rows goes on once the guide can take focus. */
class LivePendingNavigationAction(
    private val listState: ListState,
    private val categoryState: CategoryState,
    private val derivedState: LiveLoadedDerivedState,
    private val navigator: Navigator,
    private val pendingNavigation: PendingNavigation,
    private val guideOpen: MutableState<Boolean>,
    private val focusState: FocusState2,
    private val screenState: ScreenState2,
    private val sidebarState: SidebarState,
    private val guideEntered: MutableState<Boolean>,
    private val guideFocusRequested: MutableState<Boolean>,
    private val viewModel: LiveViewModel,
    private val guideFocus: FocusRequester,
    private val rowActivated: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (!pendingNavigation.pending || navigator.shownSection() == null) return
        if (runCatching { guideFocus.requestFocus() }.getOrDefault(false)) {
            pendingNavigation.pending = false
            guideEntered.value = true
            focusState.guideFocused = true
        }
    }
}

/**
 * The guide's keys: up / down / left / right move through rows and programmes (left from the
 * programme on air goes back to the categories, but on a catch-up channel into its ended ones), OK
 * starts the focused channel (an ended programme plays from catch-up), MENU starts the channel
 * reorder, whose keys LambdaDispatcher kind 12 handles; the green key places the channel in multiview.
 */
class LiveRelayHandler(
    private val derivedState: LiveLoadedDerivedState,
    private val sidebarState: SidebarState,
    private val focusState: FocusState2,
    private val categoryState: CategoryState,
    private val relay: LiveRelay,
    private val listState: ListState,
    private val screenState: ScreenState2,
    private val viewModel: LiveViewModel,
    private val navigator: Navigator,
    private val sidebarPanel: SidebarPanel,
    private val playbackState: PlaybackState,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val key = event.nativeKeyEvent
        if (viewModel.versions != null) return onVersionsKey(key)
        if (viewModel.multiview.onKey(key) { relay.submitter.attachedView?.renderer?.focusedRowSnapshot()?.let { LiveChannelUi(it.id, it.content?.name ?: it.id) } }) return true
        val reorder = viewModel.reorder
        if (reorder.mode != null) return LambdaDispatcher(12, reorder).invoke(key) as Boolean
        val grid = relay.submitter.attachedView ?: return false
        val rowActivated = relay.rowActivated
        if (key.action != android.view.KeyEvent.ACTION_DOWN) {
            if (isSelectKey(key)) rowActivated.value = false
            return isSelectKey(key) || isVerticalKey(key) || isLeftKey(key) || isRightKey(key)
        }
        when {
            isUpKey(key) -> grid.moveFocus(-1, 0)
            isDownKey(key) -> grid.moveFocus(1, 0)
            isRightKey(key) -> grid.moveFocus(0, 1)
            isLeftKey(key) -> {
                val programme = grid.renderer.focusedProgramme()
                val now = System.currentTimeMillis() / 1000
                if (programme == null || programme.startTime <= now && !hasCatchupBefore(grid.renderer)) {
                    LiveListSidebarAction(listState, sidebarState, viewModel, derivedState, categoryState, screenState, navigator, focusState).invoke()
                } else {
                    grid.moveFocus(0, -1)
                }
            }
            isSelectKey(key) -> {
                // A held select (as the press that brought focus here from the panel) starts nothing.
                if (key.repeatCount > 0) return true
                rowActivated.value = false
                val submission = relay.submitter.currentSubmission() ?: return true
                // The channel opens over the whole screen: the rest of this press is not the player's.
                if (grid.dispatchSelect(submission, 0L, FocusSource.KEY)) (relay.activity as? MainActivity)?.remoteKeys?.recordFullscreenOrigin(key, "live")
            }
            key.keyCode == android.view.KeyEvent.KEYCODE_MENU -> reorder.start(grid.renderer.focusRow, key.keyCode, key.downTime)
            key.keyCode == android.view.KeyEvent.KEYCODE_INFO -> grid.renderer.focusedRowSnapshot()?.let { viewModel.openVersions(it.id) }
            key.keyCode == android.view.KeyEvent.KEYCODE_PROG_GREEN -> grid.renderer.focusedRowSnapshot()?.let { viewModel.multiview.open(LiveChannelUi(it.id, it.content?.name ?: it.id)) }
            else -> return false
        }
        return true
    }

    /** The versions picker takes every key while it shows: up and down move, OK picks, BACK closes. */
    private fun onVersionsKey(key: android.view.KeyEvent): Boolean {
        if (key.action != android.view.KeyEvent.ACTION_DOWN) return true
        val count = viewModel.versions?.group?.versions?.size ?: return true
        when {
            isUpKey(key) -> viewModel.versionFocus = (viewModel.versionFocus - 1).coerceAtLeast(0)
            isDownKey(key) -> viewModel.versionFocus = (viewModel.versionFocus + 1).coerceAtMost(count - 1)
            isSelectKey(key) -> if (key.repeatCount == 0) {
                // The pick is kept, then the guide reads its rows again.
                viewModel.scope.launch(block = ActionThenRefreshContinuation({ viewModel.pickVersion() }, screenState, screenState, navigator, sidebarState, focusState))
            }
            key.keyCode == android.view.KeyEvent.KEYCODE_BACK -> viewModel.versions = null
        }
        return true
    }
}

/** A failure to read the sources or the guide: its message shows under the guide until the next read. */
class LiveErrorHandler(
    private val context: Context,
    private val errorState: MutableState<String?>,
    private val viewModel: LiveViewModel,
    private val navigator: Navigator,
    private val listState: ListState,
    private val sidebarState: SidebarState,
    private val focusState: FocusState2,
    private val derivedState: LiveLoadedDerivedState,
    private val screenState: ScreenState2,
    private val screen: ScreenState2,
    private val sidebarPanel: SidebarPanel,
    private val categoryState: CategoryState,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        errorState.value = context.getString(R.string.live_load_failed, error.message ?: error.javaClass.simpleName)
    }
}

/** Keeps the sidebar panel in step with the category reorder: it hides once no category is lifted. */
class LiveCategoryPanelAction(
    private val sidebarPanel: SidebarPanel,
    private val sidebarState: SidebarState,
    private val focusState: FocusState2,
    private val derivedState: LiveLoadedDerivedState,
    private val categoryState: CategoryState,
    private val navigator: Navigator,
) : () -> Unit {
    override fun invoke() {
        if (!derivedState.categoryReorderActive && sidebarPanel.isActive) sidebarPanel.setActive(false)
    }
}

/** Kind 1: whether a category is lifted (the guide then takes no focus). */
class DerivedStateAction(private val kind: Int, private val derivedState: LiveLoadedDerivedState) : () -> Boolean {
    override fun invoke(): Boolean = derivedState.categoryReorderActive
}

// The category bundle's handlers (LiveScreenLambda, case 1). ScreenState is the live view model's
// screen state, which the guide grid reports the channel reorder to.

/** Kind 0: a pointer's tap on a category: it shows in the guide and keeps focus (a folder is [LiveGroupFocusAction]'s). */
class PendingCategoryLambda(
    private val pendingNavigation: PendingNavigation,
    private val context: Context,
    private val navigator: Navigator,
    private val listState: ListState,
    private val categoryState: CategoryState,
    private val sidebarState: SidebarState,
    private val rowScreenState: ScreenState,
    private val rowActivated: MutableState<Boolean>,
    private val focusState: FocusState2,
    private val derivedState: LiveLoadedDerivedState,
    private val kind: Int,
) : (CategoryRow) -> Unit {
    override fun invoke(row: CategoryRow) {
        if (derivedState.categoryReorderActive || rowScreenState.reorderActive || row !is SectionRow) return
        rowActivated.value = false
        listState.pendingFocusId = row.id
        navigator.showSection(row.section)
    }
}

/** A long press on a category: lifts it to be moved (or drops it), the sidebar panel naming it. */
class SidebarPanelLambda(
    private val rowScreenState: ScreenState,
    private val categoryState: CategoryState,
    private val navigator: Navigator,
    private val derivedState: LiveLoadedDerivedState,
    private val sidebarState: SidebarState,
    private val viewModel: LiveViewModel,
    private val listState: ListState,
    private val sidebarPanel: SidebarPanel,
    private val panelScreenState: ScreenState,
    private val focusState: FocusState2,
    private val context: Context,
) : (CategoryRow) -> Unit {
    override fun invoke(row: CategoryRow) {
        val section = (row as? SectionRow)?.section?.takeIf { it.kind == SectionKind.GROUP } ?: return
        listState.drag = if (listState.drag?.sectionId == section.id) null else ReorderDrag(section.id)
        listState.pendingFocusId = section.id
        sidebarPanel.setName(section.title)
        sidebarPanel.setActive(listState.drag != null)
    }
}

/** Kind 4: the row with this id has focus. Kind 5: the row with this id took the focus it waited for. */
class ListStateLambda(private val listState: ListState, private val kind: Int) : (String) -> Unit {
    override fun invoke(id: String) {
        if (kind == 4) listState.focusedId = id else if (listState.pendingFocusId == id) listState.pendingFocusId = null
    }
}

/** Kind 14: a folder opens or closes. Kind 13: focus goes to the row at an index. */
class StateTripleLambda private constructor(private val kind: Int, private val listState: ListState, private val categoryState: CategoryState?) : (Any?) -> Unit {
    constructor(viewModel: LiveViewModel, screenState: ScreenState, listState: ListState, kind: Int) : this(kind, listState, null)
    constructor(categoryState: CategoryState, listState: ListState, screenState: ScreenState, kind: Int) : this(kind, listState, categoryState)

    override fun invoke(arg: Any?) {
        if (kind == 14) toggleGroupExpanded(listState, arg as String) else focusRowAt(categoryState!!, listState, arg as Int)
    }
}

/** Focus left the category list: a held up / down key's repeat ends there. */
class ViewModelRepeatLambda(
    private val sidebarState: SidebarState,
    private val rowScreenState: ScreenState,
    private val derivedState: LiveLoadedDerivedState,
    private val viewModel: LiveViewModel,
    private val listState: ListState,
    private val categoryState: CategoryState,
    private val pendingNavigation: PendingNavigation,
    private val context: Context,
    private val navigator: Navigator,
    private val repeatState: RepeatState,
    private val focusState: FocusState2,
    private val panelScreenState: ScreenState,
    private val rowActivated: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        repeatState.job?.cancel()
        repeatState.job = null
        repeatState.direction = 0
        repeatState.downTime = -1L
    }
}

/** Kind 4 arms the category list's edge toward the rail, kind 5 disarms it. */
class SidebarStateLambda(private val sidebarState: SidebarState, private val kind: Int) : () -> Unit {
    override fun invoke() = sidebarState.setEdgeKeyArmed(kind == 4)
}

/**
 * The list's glide after a held up / down key. Built with the category state first: stops it.
 * Built with the repeat state first: whether it runs.
 */
class RepeatCategoryLambda private constructor(private val stop: Boolean, private val repeatState: RepeatState) : () -> Any? {
    constructor(
        categoryState: CategoryState, repeatState: RepeatState, listState: ListState, rowScreenState: ScreenState, navigator: Navigator,
        focusState: FocusState2, derivedState: LiveLoadedDerivedState, sidebarState: SidebarState, context: Context, panelScreenState: ScreenState,
    ) : this(true, repeatState)

    constructor(
        repeatState: RepeatState, categoryState: CategoryState, listState: ListState, rowScreenState: ScreenState, navigator: Navigator,
        focusState: FocusState2, derivedState: LiveLoadedDerivedState, sidebarState: SidebarState, context: Context, panelScreenState: ScreenState,
    ) : this(false, repeatState)

    override fun invoke(): Any? {
        if (!stop) return repeatState.job?.isActive == true
        repeatState.job?.cancel()
        repeatState.job = null
        repeatState.direction = 0
        return Unit
    }
}

/** Focus goes into the guide, showing the focused category there first; it waits for the guide's rows when it must. */
class PendingFocusLambda(
    private val pendingNavigation: PendingNavigation,
    private val context: Context,
    private val navigator: Navigator,
    private val listState: ListState,
    private val categoryState: CategoryState,
    private val sidebarState: SidebarState,
    private val rowScreenState: ScreenState,
    private val rowActivated: MutableState<Boolean>,
    private val focusState: FocusState2,
    private val derivedState: LiveLoadedDerivedState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val focused = focusedRowId(listState, categoryState)
        (categoryState.rows().value.firstOrNull { it.id == focused } as? SectionRow)?.let { navigator.showSection(it.section) }
        if (navigator.shownSection() == null) return false
        if (runCatching { pendingNavigation.guideFocus.requestFocus() }.getOrDefault(false)) focusState.guideFocused = true else pendingNavigation.pending = true
        return true
    }
}

/** The sources changed: they are read again, the guide forgets its rows, and it shows the section it had (or the default one). */
class PanelViewModelLambda(
    private val context: Context,
    private val errorState: MutableState<String?>,
    private val viewModel: LiveViewModel,
    private val navigator: Navigator,
    private val listState: ListState,
    private val sidebarState: SidebarState,
    private val focusState: FocusState2,
    private val derivedState: LiveLoadedDerivedState,
    private val rowScreenState: ScreenState,
    private val panelScreenState: ScreenState,
    private val sidebarPanel: SidebarPanel,
    private val categoryState: CategoryState,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.loadSources()
        errorState.value = null
        viewModel.guide.invalidate(null)
        val all = LiveSection(CategoryState.ALL_CHANNELS_ID, SectionKind.ALL_CHANNELS, context.getString(R.string.live_all_channels))
        val sections = listOf(all) + viewModel.sources.orEmpty().flatMap { it.groups }
        val shown = navigator.shownSection()?.takeIf { it in sections }
        val default = pickDefaultChannelId(sections.map { EpgRowState(it.id, it) }, sections.map { it.id })
        navigator.showSection(shown ?: sections.first { it.id == default })
    }
}

/** Kind 6: the guide shows a section. */
class NavigatorStateLambda(
    private val rowScreenState: ScreenState,
    private val navigator: Navigator,
    private val sidebarState: SidebarState,
    private val categoryState: CategoryState,
    private val viewModel: LiveViewModel,
    private val kind: Int,
) : (LiveSection) -> Unit {
    override fun invoke(section: LiveSection) = navigator.showSection(section)
}
