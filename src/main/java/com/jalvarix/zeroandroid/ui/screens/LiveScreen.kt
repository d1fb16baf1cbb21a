@file:JvmName("LiveScreenKt")

package com.jalvarix.zeroandroid.ui.screens

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import app.data.model.LiveSection
import app.data.model.SectionKind
import app.epg.EpgGridView2
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.MainActivity
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.playback.ChannelLookup
import com.jalvarix.zeroandroid.playback.ChannelRepository
import com.jalvarix.zeroandroid.playback.ChannelSource
import com.jalvarix.zeroandroid.ui.PlayLiveChannelAction
import com.jalvarix.zeroandroid.ui.PlayerLaunchRequest
import com.jalvarix.zeroandroid.ui.RailController
import com.jalvarix.zeroandroid.ui.RailRoutes
import kotlinx.coroutines.CoroutineScope

/** What the category panel does with a row: select it (a pointer's click). */
class LiveLoadedRenderCategoryActions(val onCategorySelected: (CategoryRow) -> Unit)

/**
 * The live screen's key handlers, the category panel's (LiveKeyHandler) and the guide's, with the
 * way into the guide and the sidebar panel they share.
 */
class LiveLoadedRenderNavigationActions(
    val onCategoryKey: (androidx.compose.ui.input.key.KeyEvent) -> Boolean,
    val onGuideKey: (androidx.compose.ui.input.key.KeyEvent) -> Boolean,
    val guideNavigation: PendingNavigation,
    val sidebarPanel: SidebarPanel,
)

private object LiveColors {
    val text = Color.White
    val muted = Color(0xFFB8C4D6)
    val row = Color(0xFF1A2030)
    val selected = Color(0xFF2E5C9A)
    val focused = Color(0xFFE0E6F0)
    val lifted = Color(0xFFF2B33D)
    val dark = Color(0xFF10141C)
}

/**
 * The "live" route: the category panel (every channel, then each playlist's groups) beside the
 * programme guide of the section it shows. OK on a guide cell starts its channel through
 * [PlayLiveChannelAction], which leaves a launch request in [launch] for the player.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LiveScreen(
    container: AppContainer,
    launch: MutableState<Any?>,
    navController: NavHostController,
    activity: Activity,
    scope: CoroutineScope,
    rail: RailController,
    selection: MutableState<Any?>,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current
    val screenScope = rememberCoroutineScope()
    val viewModel = remember { LiveViewModel(container, screenScope) }
    val screenState = remember { ScreenState2(LiveScreenConfig(container)) }
    val listState = remember { ListState() }
    val lazyList = rememberLazyListState()
    val allChannels = stringResource(R.string.live_all_channels)
    val categoryState = remember {
        CategoryState(viewModel, listState, lazyList, screenScope, with(density) { ROW_HEIGHT.dp.roundToPx() }, with(density) { ROW_SPACING.dp.roundToPx() }, allChannels)
    }
    val derivedState = remember { LiveLoadedDerivedState(listState, categoryState) }
    val guideFocus = remember { FocusRequester() }
    val pendingNavigation = remember { PendingNavigation(guideFocus) }
    val sidebarPanel = remember { SidebarPanel(mutableStateOf(null), mutableStateOf(null)) }
    val rowActivated = remember { mutableStateOf(false) }
    val focusedLabel = remember { mutableStateOf("") }
    val handlers = remember {
        val navigator = Navigator(viewModel)
        val focusState = FocusState2()
        val sidebarState = SidebarState()
        val repeatState = RepeatState()
        val playChannel = PlayLiveChannelAction(launch, navController, RailRoutes.keys, true, "live", activity, scope, rail, selection, container, 2)
        viewModel.onChannelSelected = { id, name -> playChannel.invoke(id, name) }
        LiveLoadedRenderNavigationActions(
            LiveKeyHandler(
                screenState, viewModel, sidebarState, repeatState, derivedState, categoryState, listState, navigator, focusState, context,
                screenState, pendingNavigation, mutableStateOf(false), sidebarPanel, mutableStateOf(false), mutableStateOf(false), guideFocus, rowActivated,
            ),
            GuideKeyHandler(viewModel, focusState, sidebarState, listState, categoryState, rowActivated, activity),
            pendingNavigation,
            sidebarPanel,
        )
    }
    val categoryActions = remember {
        LiveLoadedRenderCategoryActions { row ->
            when (row) {
                is GroupRow -> toggleGroupExpanded(listState, row.groupId)
                is SectionRow -> viewModel.show(row.section)
            }
        }
    }
    listState.exitLeft = { focusManager.moveFocus(FocusDirection.Left) }
    // A launch request (from PlayLiveChannelAction) tunes its channel; the guide marks it.
    val request = launch.value as? PlayerLaunchRequest
    LaunchedEffect(request) {
        if (request == null) return@LaunchedEffect
        val channel = ChannelLookup(ChannelSource(ChannelRepository(container)), request.channelId).lookup()
        launch.value = null
        if (channel != null) {
            viewModel.submitter.runWhenAttached { it.bindChannel(channel.id, true) }
            container.playbackController.play(channel.toMediaItem(), container.playbackController.backend.value)
        }
    }
    // While the player covers the screen, the guide neither draws nor takes reorder keys.
    LaunchedEffect(Unit) {
        container.playbackController.sessionState.collect { session ->
            screenState.config.fullscreenPlayerVisible = session.request != null
            viewModel.submitter.renderingSuppressed = session.request != null
            viewModel.submitter.runWhenAttached { it.setRenderingSuppressed(session.request != null) }
        }
    }
    // The sources are read again whenever they change; the guide starts on every channel.
    LaunchedEffect(Unit) {
        container.contentDao.sources.collect {
            viewModel.loadSources()
            viewModel.guide.invalidate(null)
            val sections = listOf(LiveSection(CategoryState.ALL_CHANNELS_ID, SectionKind.ALL_CHANNELS, allChannels)) +
                viewModel.sources.orEmpty().flatMap { it.groups }
            val shown = viewModel.shownSection?.takeIf { it in sections }
            val default = pickDefaultChannelId(sections.map { EpgRowState(it.id, it) }, sections.map { it.id })
            viewModel.show(shown ?: sections.first { it.id == default })
        }
    }
    LiveSportsHooks(viewModel, categoryState, listState, guideFocus, navController)
    Box(Modifier.focusProperties { enter = { listState.requesters[listState.focusedId ?: viewModel.shownSection?.id] ?: FocusRequester.Default } }.focusGroup()) {
        LiveLoadedContent(screenState, derivedState, categoryState, categoryActions, handlers, focusedLabel)
    }
}

/** The loaded live screen: the category panel, the guide pane with its summary line, and the reorder legend. */
@Composable
fun LiveLoadedContent(
    screenState: ScreenState2,
    derivedState: LiveLoadedDerivedState,
    categoryState: CategoryState,
    categoryActions: LiveLoadedRenderCategoryActions,
    navigationActions: LiveLoadedRenderNavigationActions,
    state: MutableState<String>,
) {
    val viewModel = categoryState.viewModel
    val listState = categoryState.listState
    val sidebarPanel = navigationActions.sidebarPanel
    val pendingNavigation = navigationActions.guideNavigation
    val guideFocus = pendingNavigation.guideFocus
    val reminders = rememberGuideReminders()
    Row(Modifier.fillMaxSize()) {
        Column(Modifier.width(PANEL_WIDTH.dp).fillMaxHeight()) {
            Text(stringResource(R.string.live_categories), color = LiveColors.muted, fontSize = 15.sp, modifier = Modifier.padding(bottom = 6.dp))
            if (sidebarPanel.isActive) Text(sidebarPanel.name.orEmpty(), color = LiveColors.lifted, fontSize = 14.sp)
            LazyColumn(state = categoryState.lazyListState(), modifier = Modifier.weight(1f).onKeyEvent(navigationActions.onCategoryKey)) {
                items(categoryState.rows().value, key = { it.id }) { row ->
                    CategoryRowItem(row, listState, lifted = listState.drag?.sectionId == row.id) { categoryActions.onCategorySelected(row) }
                }
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f).fillMaxHeight()) {
            val sources = viewModel.sources
            val summary = listOfNotNull(
                viewModel.shownSection?.title?.let { LiveGuidePaneSummaryPart(it, SummaryTone.EMPHASIS) },
                state.value.takeIf { it.isNotEmpty() }?.let { LiveGuidePaneSummaryPart(it) },
            )
            Text(
                summary.joinToString("  ·  ") { it.text },
                color = if (summary.firstOrNull()?.tone == SummaryTone.EMPHASIS) LiveColors.text else LiveColors.muted,
                fontSize = 16.sp,
                maxLines = 1,
                modifier = Modifier.padding(bottom = 6.dp),
            )
            Box(
                Modifier.weight(1f).fillMaxWidth()
                    .focusRequester(guideFocus)
                    .onFocusChanged { focus -> viewModel.submitter.runWhenAttached { it.setHighlighted(focus.isFocused) } }
                    .focusable()
                    .onKeyEvent(navigationActions.onGuideKey),
            ) {
                AndroidView(
                    factory = { context ->
                        EpgGridView2(context).also { grid ->
                            grid.onFocusChanged = { state.value = grid.label }
                            // OK on a programme that has not begun sets its reminder (GuideReminders), on one that has ended plays it
                            // from the archive where the channel offers catch-up (Catchup.kt); otherwise it starts the channel.
                            grid.onSelect = { row, programme, _ ->
                                if (!reminders.remind(row, programme) && !openCatchup(viewModel.container, viewModel.scope, row, programme)) viewModel.onChannelSelected?.invoke(row.id, row.content?.name)
                            }
                            viewModel.submitter.attachView(grid)
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
            val legend = viewModel.reorder.legend
            Text(
                when {
                    sources != null && sources.isEmpty() -> stringResource(R.string.live_no_channels)
                    legend?.status == ReorderStatus.ROWS_LOADING -> stringResource(R.string.live_reorder_rows_loading)
                    legend != null -> stringResource(R.string.live_reorder_legend)
                    else -> stringResource(R.string.live_guide_hint)
                },
                color = if (legend != null) LiveColors.lifted else LiveColors.muted,
                fontSize = 14.sp,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
    }
    GuideReminderOverlay(reminders, guideFocus)
    // A move into the guide that found it without rows goes on once it can take focus.
    LaunchedEffect(pendingNavigation.pending, viewModel.shownSection) {
        if (pendingNavigation.pending && runCatching { guideFocus.requestFocus() }.getOrDefault(false)) pendingNavigation.pending = false
    }
}

@Composable
private fun CategoryRowItem(row: CategoryRow, listState: ListState, lifted: Boolean, onClick: () -> Unit) {
    val requester = remember { FocusRequester() }
    var focused by remember { mutableStateOf(false) }
    DisposableEffect(row.id) {
        listState.requesters[row.id] = requester
        onDispose { listState.requesters.remove(row.id) }
    }
    LaunchedEffect(listState.pendingFocusId) {
        if (listState.pendingFocusId == row.id && runCatching { requester.requestFocus() }.getOrDefault(false)) listState.pendingFocusId = null
    }
    val selected = row is SectionRow && row.selected
    val label = when (row) {
        is GroupRow -> (if (row.expanded) "▾ " else "▸ ") + row.title
        is SectionRow -> if (row.section.kind == SectionKind.GROUP) "   " + row.section.title else row.section.title
    }
    Text(
        label,
        color = if (focused || lifted) LiveColors.dark else if (row is GroupRow) LiveColors.muted else LiveColors.text,
        fontSize = 16.sp,
        maxLines = 1,
        modifier = Modifier.fillMaxWidth().padding(vertical = (ROW_SPACING / 2).dp).height((ROW_HEIGHT - ROW_SPACING).dp)
            .focusRequester(requester)
            .onFocusChanged {
                focused = it.isFocused
                if (it.isFocused) listState.focusedId = row.id
            }
            .background(
                when {
                    lifted -> LiveColors.lifted
                    focused -> LiveColors.focused
                    selected -> LiveColors.selected
                    else -> LiveColors.row
                },
                RoundedCornerShape(8.dp),
            )
            .focusable()
            .padding(horizontal = 12.dp, vertical = 8.dp),
    )
}

/**
 * The guide's keys: up / down / left / right move through rows and programmes (left from the
 * programme on air goes back to the categories, but on a catch-up channel into its ended ones), OK
 * starts the focused channel (an ended programme plays from catch-up), MENU starts the channel
 * reorder, whose keys LambdaDispatcher kind 12 handles.
 */
internal class GuideKeyHandler(
    private val viewModel: LiveViewModel,
    private val focusState: FocusState2,
    private val sidebarState: SidebarState,
    private val listState: ListState,
    private val categoryState: CategoryState,
    private val rowActivated: MutableState<Boolean>,
    private val activity: Activity,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val key = event.nativeKeyEvent
        val reorder = viewModel.reorder
        if (reorder.mode != null) return LambdaDispatcher(12, reorder).invoke(key) as Boolean
        val grid = viewModel.submitter.attachedView ?: return false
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
                if (programme == null || programme.startTime <= now && !hasCatchupBefore(grid.renderer)) backToCategories() else grid.moveFocus(0, -1)
            }
            isSelectKey(key) -> {
                // A held select (as the press that brought focus here from the panel) starts nothing.
                if (key.repeatCount > 0) return true
                rowActivated.value = false
                val submission = viewModel.submitter.currentSubmission() ?: return true
                // The channel opens over the whole screen: the rest of this press is not the player's.
                if (grid.dispatchSelect(submission, 0L, FocusSource.KEY)) (activity as? MainActivity)?.remoteKeys?.recordFullscreenOrigin(key, "live")
            }
            key.keyCode == android.view.KeyEvent.KEYCODE_MENU -> reorder.start(grid.renderer.focusRow, key.keyCode, key.downTime)
            else -> return false
        }
        return true
    }

    private fun backToCategories() {
        focusState.guideFocused = false
        sidebarState.setEdgeKeyArmed(true)
        listState.pendingFocusId = listState.focusedId ?: viewModel.shownSection?.id
        listState.pendingFocusId?.let { id -> rowIndexOf(categoryState, id).takeIf { it >= 0 }?.let { focusRowAt(categoryState, listState, it) } }
    }
}

private const val PANEL_WIDTH = 230
private const val ROW_HEIGHT = 44
private const val ROW_SPACING = 4
