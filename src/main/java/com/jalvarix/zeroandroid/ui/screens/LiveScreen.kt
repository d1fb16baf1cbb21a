/*
 * Builds and wires the live screen. LiveScreen creates the view model, list, category and focus
 * state once per composition and hands them to the navigation and category action sets. It then
 * routes the playback session, source changes and settings flows into that state and draws through
 * LiveLoadedContent. LiveLoadedContent lays out the category panel beside the guide pane, with the
 * version picker, multiview picker, reminders and multiview screen drawn on top. Each category row
 * registers its FocusRequester under its row id, so focus can be sent to a row by id. This is how
 * the shown section is focused on entry and how a row gets focus back after an undo.
 */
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusState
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
import app.data.model.ScreenConfig
import app.data.model.SectionKind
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
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.jalvarix.zeroandroid.playback.LiveChannelVersionsSnapshot
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.compose.LocalLifecycleOwner
import android.content.Context
import kotlinx.coroutines.launch
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.boundsInWindow
import com.jalvarix.zeroandroid.data.sources.KeyEventLambda
import com.jalvarix.zeroandroid.ui.GlideRequester

/**
 * The palette shared by category rows, guide text and pickers. The light focused and lifted
 * backgrounds are paired with dark text wherever they are used, so labels stay readable.
 */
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
 * [PlayLiveChannelAction], which leaves a launch request in [launch] for the player. The screen
 * draws through [LiveLoadedContent], with the actions of [LiveNavigationFactory] and [LiveScreenLambda].
 */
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
    // The view model and its screenScope live as long as this composition, and screenScope is
    // cancelled when the screen leaves it.
    val viewModel = remember { LiveViewModel(container, screenScope) }
    val screenState = viewModel.screen
    val listState = remember { ListState() }
    val lazyList = rememberLazyListState()
    // Read only once: CategoryState is remembered, so the label it gets is the one resolved at
    // first composition.
    val allChannels = stringResource(R.string.live_all_channels)
    val categoryState = remember {
        // Row height and spacing are converted to pixels once, at first composition. At density
        // 2.0 they become 88 and 8 px; a later density change does not update them.
        CategoryState(viewModel, listState, lazyList, screenScope, with(density) { ROW_HEIGHT.dp.roundToPx() }, with(density) { ROW_SPACING.dp.roundToPx() }, allChannels)
    }
    // Built over listState and categoryState, so both must exist before this line.
    val derivedState = remember { LiveLoadedDerivedState(listState, categoryState) }
    val pendingNavigation = viewModel.pendingNavigation
    val guideFocus = pendingNavigation.guideFocus
    // The sidebar panel starts with both of its states empty (null).
    val sidebarPanel = remember { SidebarPanel(mutableStateOf(null), mutableStateOf(null)) }
    val navigator = remember { Navigator(viewModel) }
    val focusState = remember { FocusState2() }
    val sidebarState = remember { SidebarState() }
    val repeatState = remember { RepeatState() }
    val rowActivated = remember { mutableStateOf(false) }
    val errorState = viewModel.errorText
    // One PlayLiveChannelAction is built for the screen's lifetime, so every play call uses the
    // launch state, navController and activity captured here.
    val playbackState = remember {
        val playChannel = PlayLiveChannelAction(launch, navController, RailRoutes.keys, true, "live", activity, scope, rail, selection, container, 2)
        PlaybackState { id, name -> playChannel.invoke(id, name) }
    }
    val navigationActions = remember {
        // Three separate flags, all false at first; each goes to a different place in the
        // factory's parameter list.
        val flags = List(3) { mutableStateOf(false) }
        // Derived state, so it follows derivedState.categoryReorderActive each time it is read.
        val sheetVisible = derivedStateOf { derivedState.categoryReorderActive }
        // rowActivated is the same state object given to the relay, the navigation actions and the
        // category actions, so a change made by one is seen by the others.
        val relay = LiveRelay(viewModel.submitter, activity, rowActivated)
        // The three FocusRequesters are created here and belong only to these navigation actions.
        LiveNavigationFactory(
            screenState, viewModel, sidebarState, repeatState, derivedState, categoryState, listState, navigator, focusState, context,
            screenState, pendingNavigation, flags[0], sidebarPanel, FocusRequester(), FocusRequester(), FocusRequester(), sheetVisible,
            playbackState, relay, flags[1], flags[2], guideFocus, rowActivated, errorState,
        ).invoke() as LiveLoadedRenderNavigationActions
    }
    // Built once, like the navigation actions. viewModel.screenState is passed in two positions.
    val categoryActions = remember {
        LiveScreenLambda(
            pendingNavigation, context, navigator, listState, categoryState, sidebarState, viewModel.screenState, viewModel, derivedState,
            repeatState, sidebarPanel, rowActivated, focusState, viewModel.screenState, errorState,
        ).invoke() as LiveLoadedRenderCategoryActions
    }
    // Reassigned on every recomposition, so the view model's channel callback always points at the
    // remembered actions' playChannel.
    viewModel.onChannelSelected = navigationActions.playChannel
    // Leaving the category list to the left is passed on to the focus manager, starting from
    // whatever holds focus.
    listState.exitLeft = { focusManager.moveFocus(FocusDirection.Left) }
    // A launch request (from PlayLiveChannelAction) tunes its channel; the guide marks it.
    val request = launch.value as? PlayerLaunchRequest
    // Keyed by the request object. A new request restarts the effect; once the request is cleared
    // (null), the restarted effect returns at once.
    LaunchedEffect(request) {
        if (request == null) return@LaunchedEffect
        // The request's channel id goes in through LiveChannelRef; a missing channel name becomes
        // an empty title.
        LiveScreenLambda(
            context, launch, repeatState, viewModel, navigator, LiveChannelRef(request.channelId), listState, sidebarState, focusState,
            derivedState, viewModel.screenState, viewModel.screenState, pendingNavigation, categoryState, request.channelName.orEmpty(),
        ).invoke()
    }
    // While the player covers the screen, the guide neither draws nor takes reorder keys; once it
    // closes, focus comes back to the category list, on the section shown.
    LaunchedEffect(Unit) {
        // Collects for the screen's whole lifetime.
        container.playbackController.sessionState.collect { session ->
            if (screenState.config.fullscreenPlayerVisible && session.request == null) navigationActions.backToCategories()
            screenState.config.fullscreenPlayerVisible = session.request != null
            // The same boolean is kept on the submitter and also passed to setRenderingSuppressed
            // through runWhenAttached.
            viewModel.submitter.renderingSuppressed = session.request != null
            viewModel.submitter.runWhenAttached { it.setRenderingSuppressed(session.request != null) }
        }
    }
    // The sources are read again whenever they change; the guide starts on every channel.
    LaunchedEffect(Unit) {
        container.contentDao.sources.collect {
            // The try sits inside collect, so an SQLException from one emission is reported
            // through onLoadFailed and the next emission is still handled. Other exceptions are
            // not caught here and end the effect.
            try {
                categoryActions.onSourcesChanged()
            } catch (e: android.database.SQLException) {
                navigationActions.onLoadFailed(e)
            }
        }
    }
    // The desktop view (a stored setting) lays the screen out for a pointer.
    LaunchedEffect(Unit) { container.settingsRepository.settings.collect { screenState.config.desktopViewEnabled = it.desktopViewEnabled } }
    LiveSportsHooks(viewModel, categoryState, listState, guideFocus, navController)
    // focusedLabel becomes the second part of the guide pane's summary line.
    LiveLoadedContent(screenState, derivedState, categoryState, categoryActions, navigationActions, viewModel.focusedLabel)
}

/** The loaded live screen: the category panel, the guide pane with its summary line, and the reorder legend. */
@OptIn(ExperimentalComposeUiApi::class)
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
    val pendingNavigation = viewModel.pendingNavigation
    // Assigned on every composition, so the view model always holds the reminders object that
    // GuideReminderOverlay draws.
    val reminders = rememberGuideReminders().also { viewModel.reminders = it }
    // Rebuilt on each composition from the current locals. The activity is null when the context
    // is not a MainActivity. categoryListState drives the LazyColumn, and focusRecoveryRegistry
    // goes to the initial focus request.
    val inputs = LiveLoadedCompositionInputs(
        rememberCoroutineScope(), categoryState.scope(), categoryState.lazyListState(), viewModel.guideScrolling, viewModel.guideFirstRow,
        viewModel.guideStartSeconds, LocalDensity.current, categoryState.rowHeightPx(), categoryState.rowSpacingPx(), LocalFocusManager.current,
        LocalView.current, LocalContext.current as? MainActivity, LocalLifecycleOwner.current, com.jalvarix.zeroandroid.ui.focus.LocalFocusRecoveryRegistry.current,
    )
    // Written by the root Box's focus callback and read when initial category focus is requested.
    val screenFocused = remember(DefaultValueProvider(12)) as MutableState<Boolean>
    val initialFocusRequested = remember(DefaultValueProvider(12)) as MutableState<Boolean>
    val navigationState = remember { LiveCategoryNavigationState() }
    // Given to LiveCategoryRouteAdapter with each route focus request, together with the request
    // number.
    val abandonedRequest = remember(DefaultValueProvider(28)) as MutableState<Int>
    val undoFocus = remember { FocusRequester() }
    // In the desktop view, a fresh key outside the category list glides focus there, onto the shown category.
    var panelBounds by remember { mutableStateOf<Rect?>(null) }
    // Remembered once. The lateinit self-reference lets the requester's callback clear the state's
    // pending flag and record lastRequest. A request with takeFocus moves focus to the shown
    // section's row, but only when that row is in the list.
    val glide = remember {
        // Evaluated on each call. It gives -1 when no section is shown or its row is not listed,
        // and that blocks the focus move.
        val rowOfShown = { viewModel.shownSection?.id?.let { rowIndexOf(categoryState, it) } ?: -1 }
        lateinit var state: CategoryGlideState
        state = CategoryGlideState(GlideRequester { request ->
            state.pending = false
            state.lastRequest = request
            if (request != null && request.takeFocus && rowOfShown() >= 0) navigationActions.focusLiveIndex(rowOfShown())
        }) { panelBounds }
        // The bounds lambda reads panelBounds when it is called, so the state sees the latest
        // value written by the panel's onGloballyPositioned.
        state
    }
    // Fed every key that reaches the guide box, through that box's preview handler.
    val glideKeys = remember { KeyEventLambda(screenState, glide, viewModel, categoryActions, 4) }
    // Focus entering the screen goes to the entry row's registered requester. When there is no
    // entry row, or it has no requester, Default lets Compose choose.
    Box(
        Modifier.fillMaxSize()
            .onGloballyPositioned(ComposeActionHandler(25) as (LayoutCoordinates) -> Unit)
            .onFocusChanged(SwitchedCallback({ screenFocused.value = it as Boolean }, 13) as (FocusState) -> Unit)
            .focusProperties { enter = { navigationActions.entryRowId()?.let { listState.requesters[it] } ?: FocusRequester.Default } }
            .focusGroup(),
    ) {
        Row(Modifier.fillMaxSize()) {
            // BACK with a category lifted drops it, its release too; otherwise BACK goes on.
            var backDropped by remember { mutableStateOf(false) }
            // Handles only BACK. On key down it records whether onPanelBack consumed the key; on
            // key up it returns that record and resets it, so the down and up of one press are
            // consumed or passed on together. All other keys return false.
            Column(
                Modifier.width(PANEL_WIDTH.dp).fillMaxHeight()
                    .drawBehind(ComposeActionHandler(6) as DrawScope.() -> Unit)
                    .onGloballyPositioned { panelBounds = it.boundsInWindow() }
                    .onFocusChanged {
                        if (it.hasFocus) viewModel.heroTargets = viewModel.heroTargets.copy(keyboardFocusTarget = FocusTarget.ENTRIES)
                        navigationActions.onCategoryPanelFocus(it.hasFocus)
                        if (!it.hasFocus) categoryActions.onCategoryPanelLeft()
                    }
                    .onKeyEvent { event ->
                        when {
                            event.nativeKeyEvent.keyCode != android.view.KeyEvent.KEYCODE_BACK -> false
                            event.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN -> navigationActions.onPanelBack().also { backDropped = it }
                            else -> backDropped.also { backDropped = false }
                        }
                    },
            ) {
                Text(stringResource(R.string.live_categories), color = LiveColors.muted, fontSize = 15.sp, modifier = Modifier.padding(bottom = 6.dp))
                // Shown only while the actions give a non-null text.
                navigationActions.sidebarPanelText()?.let { Text(it, color = LiveColors.lifted, fontSize = 14.sp) }
                // canFocus follows categoryPanelEnabled. Keys not consumed by a row, such as a red
                // key on a row that cannot be hidden, go on up to onCategoryKey.
                LazyColumn(
                    state = inputs.categoryListState,
                    modifier = Modifier.weight(1f)
                        .focusProperties { canFocus = navigationActions.categoryPanelEnabled() }
                        .onKeyEvent(navigationActions.onCategoryKey),
                ) {
                    // Rows are keyed through rowKey, so each row's remembered requester and focus
                    // flag stay with that row when rows move, hide or reappear.
                    itemsIndexed(categoryState.rows().value, key = { _, row -> rowKey(row) }) { index, row ->
                        CategoryRowItem(index, row, listState, categoryActions, navigationActions)
                    }
                }
                // The undo button shows only while categoryVisibilityUndo holds a value.
                listState.categoryVisibilityUndo.value?.let { undo ->
                    // Once focus leaves the undo, it goes.
                    var undoFocused by remember(undo) { mutableStateOf(false) }
                    val undoModifier = Modifier.padding(top = 6.dp).onFocusChanged {
                        // Cleared only on the change from focused to unfocused, so an undo that
                        // has not yet taken focus stays on screen.
                        if (undoFocused && !it.hasFocus) listState.categoryVisibilityUndo.value = null
                        undoFocused = it.hasFocus
                    }
                    // undoFocus is the requester that RequestUndoFocus targets below.
                    SourceButton(stringResource(R.string.live_category_undo, undo.title), { undoCategoryHide(listState) }, undoModifier, focusRequester = undoFocus)
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f).fillMaxHeight()) {
                val sources = viewModel.sources
                // The summary has up to two parts: the shown section's title first, then the
                // focused label if it is not empty. Either part may be missing. A title "Sports"
                // with an empty label gives just "Sports".
                val summary = listOfNotNull(
                    viewModel.shownSection?.title?.let { LiveGuidePaneSummaryPart(it, SummaryTone.EMPHASIS) },
                    state.value.takeIf { it.isNotEmpty() }?.let { LiveGuidePaneSummaryPart(it) },
                )
                // White only when the first part is the emphasised section title; a label shown on
                // its own is muted.
                Text(
                    summary.joinToString("  ·  ") { it.text },
                    color = if (summary.firstOrNull()?.tone == SummaryTone.EMPHASIS) LiveColors.text else LiveColors.muted,
                    fontSize = 16.sp,
                    maxLines = 1,
                    modifier = Modifier.padding(bottom = 6.dp),
                )
                // The guide box uses the guideFocus requester, the same one GuideReminderOverlay
                // receives. While a category is lifted, it also gets the focus properties from
                // ComposeActionHandler(0).
                Box(
                    Modifier.weight(1f).fillMaxWidth()
                        .focusRequester(pendingNavigation.guideFocus)
                        .then(if (navigationActions.categoryReorderActive()) Modifier.focusProperties(ComposeActionHandler(0) as FocusProperties.() -> Unit) else Modifier)
                        .onFocusChanged { if (it.isFocused) viewModel.heroTargets = viewModel.heroTargets.copy(keyboardFocusTarget = FocusTarget.TABLE) }
                        .onFocusChanged(SwitchedCallback(navigationActions.onGuideFocusChanged, 0) as (FocusState) -> Unit)
                        .onPreviewKeyEvent { glideKeys.invoke(it); false }
                        .focusable()
                        .onKeyEvent(navigationActions.onGuideKey),
                ) {
                    // The factory runs only when the view is created, not on recomposition.
                    AndroidView(factory = { navigationActions.guideFactory(it) as android.view.View }, modifier = Modifier.fillMaxSize())
                    // Drawn only while the view model holds a versions snapshot.
                    viewModel.versions?.let { VersionPicker(it, viewModel.playlistNames, viewModel.versionFocus, Modifier.align(Alignment.CenterEnd)) }
                    // Remembered once as derived state, so the picker's legend follows reorder
                    // changes without building a new state each time.
                    val pickerLegend = remember { derivedStateOf { viewModel.reorder.legend } }
                    // MultiviewPicker draws nothing while no channel is being placed and no slot
                    // is waiting for a replacement.
                    MultiviewPicker(viewModel.multiview.renderState(pickerLegend), viewModel.multiview.focus, Modifier.align(Alignment.CenterEnd))
                }
                val legend = viewModel.reorder.legend
                val error = viewModel.errorText.value
                // Collected as Compose state, so a new backup switch redraws the status line.
                val backup by viewModel.container.liveChannelGroups.backups.collectAsState()
                // The status line picks the first that applies: error, backup switch, an empty
                // (not null) source list, rows loading, reorder legend, then the hint. Color
                // depends only on the legend. So an error shown while a category is lifted is
                // still drawn in the lifted color.
                Text(
                    when {
                        error != null -> error
                        backup.lastSwitch != null -> backup.lastSwitch!!.let { stringResource(R.string.live_backup_switched, it.failedChannelName, it.backupChannelName, it.backupPlaylistName.orEmpty()) }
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
        // Drawn after the Row, so it sits above the panel and the guide.
        GuideReminderOverlay(reminders, pendingNavigation.guideFocus)
        // Drawn last in the Box, so while it shows, the multiview screen covers everything else.
        if (viewModel.multiview.showing) MultiviewScreen(viewModel.multiview)
    }
    // A move into the guide that found it without rows goes on once it can take focus.
    LaunchedEffect(pendingNavigation.pending, viewModel.shownSection) { navigationActions.resumePendingNavigation() }
    // A category just hidden: its undo takes focus, unless the drawer is open.
    LaunchedEffect(listState.categoryVisibilityUndo.value, screenState.config.drawerOpen) {
        // Run again whenever the undo changes or the drawer opens or closes.
        RequestUndoFocus(listState.categoryVisibilityUndo, undoFocus, screenState.config.drawerOpen)
    }
    // The sidebar panel hides once no category is lifted.
    LaunchedEffect(derivedState.categoryReorderActive) { navigationActions.syncSidebarPanel() }
    // The list follows the section the guide shows (a section picked after the sources change, say).
    val shownId = viewModel.shownSection?.id
    // Only a section found in the list (index 0 or above) is selected; a missing one leaves the
    // list as it is.
    LaunchedEffect(shownId) { shownId?.let { id -> rowIndexOf(categoryState, id).takeIf { it >= 0 }?.let { navigationActions.selectLiveIndex(it) } } }
    // Once there are categories, the shown one takes focus if focus is already inside the screen (as
    // when the app returns to it), and only while nothing covers the screen.
    val routeFocusRequest = if (categoryState.rowIds().value.size > 1) 1 else 0
    // The key is 1 once there is more than one row id, otherwise 0. The effect restarts only when
    // that flips, so focus is requested once each time categories appear. A list of one row keeps
    // it at 0.
    LaunchedEffect(routeFocusRequest) {
        if (routeFocusRequest == 0) return@LaunchedEffect
        // With no section shown there is nothing to focus.
        val target = shownId ?: return@LaunchedEffect
        val stillCurrent = LiveCategoryRouteAdapter(
            navigationState, derivedStateOf { !navigationActions.categoryReorderActive() }, routeFocusRequest, derivedStateOf { routeFocusRequest }, target,
            derivedStateOf { screenState.config.drawerOpen }, derivedStateOf { screenState.config.fullscreenPlayerVisible }, abandonedRequest,
        )
        // When the target row has no registered requester, Default is used.
        val requester = listState.requesters[target] ?: FocusRequester.Default
        // The adapter's result is compared with true, so any other value counts as not current.
        requestInitialCategoryFocus(stillCurrent() == true, inputs.focusRecoveryRegistry, initialFocusRequested, screenFocused, requester)
    }
}

/** The versions of a channel, one line each (its playlist and name), the focused one marked; the picked and the failed ones say so. */
@Composable
private fun VersionPicker(snapshot: LiveChannelVersionsSnapshot, playlistNames: Map<String, String>, focus: Int, modifier: Modifier) {
    // One line per version, in group order. The line at index focus is highlighted.
    Column(modifier.width(360.dp).background(LiveColors.dark, RoundedCornerShape(8.dp)).padding(12.dp)) {
        Text(stringResource(R.string.live_versions_title), color = LiveColors.muted, fontSize = 15.sp, modifier = Modifier.padding(bottom = 6.dp))
        // A version can carry both marks: picked when its id is the picked channel id, failed
        // while its id is in coolingDown.
        snapshot.group.versions.forEachIndexed { i, version ->
            val marks = listOfNotNull(
                stringResource(R.string.live_version_picked).takeIf { version.id == snapshot.pickedChannelId },
                stringResource(R.string.live_version_failed).takeIf { version.id in snapshot.coolingDown },
            )
            Text(
                (listOfNotNull(playlistNames[version.playlistId], version.name) + marks).joinToString("  ·  "),
                color = if (i == focus) LiveColors.dark else LiveColors.text,
                fontSize = 16.sp,
                maxLines = 1,
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)
                    .background(if (i == focus) LiveColors.focused else LiveColors.row, RoundedCornerShape(6.dp)).padding(horizontal = 10.dp, vertical = 6.dp),
            )
        }
    }
}

/** A category row's list key: a section's through [ItemKeys], a folder's its id. */
private fun rowKey(row: CategoryRow): Any = when (row) {
    is SectionRow -> ComposeActionHandler(4).invoke(row.section) as Any
    is GroupRow -> row.id
}

/** A channel that a launch request names. */
private class LiveChannelRef(private val channelId: String) : Identifiable {
    /**
     * Gives back the request's channel id without any lookup.
     */
    override fun getId(): String = channelId
}

/**
 * A pointer's choice (or the guide's section) at [index] of the category list: the list scrolls it
 * into view; with a category lifted, nothing else moves.
 */
fun selectLiveIndex(
    focusState: FocusState2, sidebarState: SidebarState, derivedState: LiveLoadedDerivedState, categoryState: CategoryState, listState: ListState,
    sidebarPanel: SidebarPanel, navigator: Navigator, screenState: ScreenState2, categoryFocus: FocusRequester, groupFocus: FocusRequester,
    viewModel: LiveViewModel, panelFocus: FocusRequester, index: Int,
): Any {
    // Reads only categoryState and index; the layout info is the one from the last completed
    // layout.
    val lazy = categoryState.lazyListState()
    val visible = lazy.layoutInfo.visibleItemsInfo
    // Returns false for a negative index, or when the row lies fully inside the viewport. A row at
    // offset -10 is only partly visible, so it is scrolled to.
    if (index < 0 || visible.any { it.index == index && it.offset >= lazy.layoutInfo.viewportStartOffset && it.offset + it.size <= lazy.layoutInfo.viewportEndOffset }) return false
    // The scroll is launched, not awaited, so true comes back before the list has moved.
    categoryState.scope().launch { lazy.scrollToItem(index) }
    return true
}

/**
 * A channel chosen elsewhere (a launch request, [launch]'s value): the request is taken, the channel
 * plays, and the guide marks it.
 */
fun handleLiveSelection(
    context: Context, launch: MutableState<Any?>, repeatState: RepeatState, viewModel: LiveViewModel, navigator: Navigator, source: Identifiable,
    listState: ListState, sidebarState: SidebarState, focusState: FocusState2, derivedState: LiveLoadedDerivedState, rowScreenState: ScreenState,
    panelScreenState: ScreenState, pendingNavigation: PendingNavigation, categoryState: CategoryState, title: String,
) {
    val container = viewModel.container
    // Runs in the view model's scope, away from composition.
    viewModel.scope.launch {
        val channel = ChannelLookup(ChannelSource(ChannelRepository(container)), source.id).lookup()
        // The request is cleared after the lookup whether the channel was found or not.
        launch.value = null
        if (channel != null) {
            // The guide marks the channel once it shows a section.
            channelCollector(navigator, ScreenConfig("live", title, ""))
            // The channel is bound on the guide before playback starts.
            viewModel.submitter.runWhenAttached { it.bindChannel(channel.id, true) }
            viewModel.playLiveChannel(channel)
        }
    }
}

/** The live route's category-focus requests: which one was made last. */
class LiveCategoryNavigationState {
    var lastRequest by mutableStateOf(0)
}

/**
 * Whether category-route focus request [routeFocusRequest] still stands: it is the latest, nothing
 * covers the screen (drawer, fullscreen player), and the route still allows it. A request that no
 * longer stands is marked abandoned, so it is not tried again.
 */
fun routeRequestStillCurrent(
    navigationState: LiveCategoryNavigationState, nonLiveFeaturesEnabledState: State<*>, routeFocusRequest: Int, firstCategoryFocusRequestState: State<*>,
    targetId: String, drawerOpenState: State<*>, fullscreenPlayerVisibleState: State<*>, abandonedCategoryRouteFocusRequest: MutableState<Int>,
): Boolean {
    // An abandoned request or an empty target returns false without touching any state.
    if (abandonedCategoryRouteFocusRequest.value == routeFocusRequest || targetId.isEmpty()) return false
    navigationState.lastRequest = maxOf(navigationState.lastRequest, routeFocusRequest)
    // The State values are compared with true. So a null or non-boolean feature flag counts as
    // off, and a null drawer or player state counts as closed.
    val current = navigationState.lastRequest == routeFocusRequest && firstCategoryFocusRequestState.value == routeFocusRequest &&
        nonLiveFeaturesEnabledState.value == true && drawerOpenState.value != true && fullscreenPlayerVisibleState.value != true
    if (!current) abandonedCategoryRouteFocusRequest.value = routeFocusRequest
    return current
}

/**
 * One category row. Its requester is registered under its id for as long as it is shown, and it
 * answers pending focus, key, pointer and focus events by calling the shared action sets.
 */
@Composable
private fun CategoryRowItem(
    index: Int,
    row: CategoryRow,
    listState: ListState,
    categoryActions: LiveLoadedRenderCategoryActions,
    navigationActions: LiveLoadedRenderNavigationActions,
) {
    val requester = remember { FocusRequester() }
    var focused by remember { mutableStateOf(false) }
    // Remembered per categoryActions. A focus loss reports null, which the lambda ignores, so only
    // gaining focus reaches onRowFocused.
    val reporter = remember(categoryActions) { InternalLeftFocusReporter({ id -> id?.let(categoryActions.onRowFocused) }, listState.focusedRowKey) }
    // Keyed by row id. A new id, or the row leaving composition, unregisters the old requester
    // with null.
    DisposableEffect(row.id) {
        categoryActions.registerRow(row.id, requester)
        onDispose { categoryActions.registerRow(row.id, null) }
    }
    // Reruns when pendingFocusId or the row's index changes, for example after an undo names this
    // row. It reports the request only when focusLiveIndex returns true.
    LaunchedEffect(listState.pendingFocusId, index) {
        if (listState.pendingFocusId == row.id && navigationActions.focusLiveIndex(index) == true) categoryActions.onRowFocusRequested(row.id)
    }
    val selected = navigationActions.isRowSelected(row)
    val lifted = navigationActions.isRowLifted(row)
    // Folders show an open or closed arrow; a playlist group's section is indented three spaces
    // under its folder.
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
            .onKeyEvent { hideCategoryKey(it, row, listState) }
            .focusRequester(requester)
            .onFocusChanged {
                focused = it.isFocused
                navigationActions.onRowFocusChanged(row, it.isFocused)
                reporter(row.id, 0, it.isFocused)
            }
            .pointerInput(row.id) {
                // Tap opens or closes a folder, or selects a section. Double-tap enters the guide
                // only from a section. Long press goes to any row.
                detectTapGestures(
                    onTap = { if (row is GroupRow) navigationActions.onGroupClick(row) else categoryActions.onCategorySelected(row) },
                    onDoubleTap = { if (row is SectionRow) categoryActions.enterGuide() },
                    onLongPress = { categoryActions.onCategoryLongPress(row) },
                )
            }
            .background(
                when {
                    // Lifted wins over focused, and focused wins over selected.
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

/** The red key on a playlist's group (none lifted) hides it from the list; its undo shows in its place. */
private fun hideCategoryKey(event: androidx.compose.ui.input.key.KeyEvent, row: CategoryRow, listState: ListState): Boolean {
    // Only a playlist group's section, with no category being dragged, can be hidden; everything
    // else is passed on.
    val section = (row as? SectionRow)?.section?.takeIf { it.kind == SectionKind.GROUP && listState.drag == null } ?: return false
    if (event.nativeKeyEvent.keyCode != android.view.KeyEvent.KEYCODE_PROG_RED) return false
    // The hide happens on key down, and both down and up are consumed. A second hide replaces the
    // undo, so only the latest hidden group can be restored this way.
    if (event.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN) {
        listState.hiddenIds += section.id
        listState.categoryVisibilityUndo.value = CategoryVisibilityUndo(section.id, section.title)
    }
    return true
}

/** The undo shows the hidden category again, and gives it focus back. */
private fun undoCategoryHide(listState: ListState) {
    // Does nothing when there is no undo.
    val undo = listState.categoryVisibilityUndo.value ?: return
    listState.hiddenIds -= undo.sectionId
    // The restored row's LaunchedEffect on pendingFocusId requests focus once the row is back in
    // the list.
    listState.pendingFocusId = undo.sectionId
    listState.categoryVisibilityUndo.value = null
}

/**
 * Width of the category panel in dp.
 */
private const val PANEL_WIDTH = 230
/**
 * The full height of a row slot in dp, spacing included. Each Text is 40dp tall with 2dp padding
 * above and below, which adds up to the 44dp that CategoryState receives in pixels.
 */
private const val ROW_HEIGHT = 44
private const val ROW_SPACING = 4
