/*
 * Draws the sync settings page and runs what its rows start. The top level chooses between the
 * paywall, the set-up view and the connected view, based on the engine's lock and the workspace
 * flow; the tour, while open, replaces the whole page. The connected view holds many small mutable
 * states: boolean flags that key LaunchedEffects (setting one to true starts its work), inline
 * dialogs shown as PageDialog blocks in the column, and a pending focus key that sends focus back
 * to a named row after a dialog or a change. Every row is a PageRow, and focus moves through
 * focusSoon, which retries across frames until the target row is attached.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.entitlements.EntitlementStatus
import com.jalvarix.zeroandroid.data.sync.AndroidSyncEngine
import com.jalvarix.zeroandroid.data.sync.PairingSession
import com.jalvarix.zeroandroid.data.sync.PlaylistKind
import com.jalvarix.zeroandroid.data.sync.PlaylistSyncInfo
import com.jalvarix.zeroandroid.data.sync.PlaylistSyncMode
import com.jalvarix.zeroandroid.data.sync.ProviderWorkspace
import com.jalvarix.zeroandroid.data.sync.SyncCategory
import com.jalvarix.zeroandroid.data.sync.SyncEvent
import com.jalvarix.zeroandroid.data.sync.SyncEventType
import com.jalvarix.zeroandroid.data.sync.SyncPeerFeature
import com.jalvarix.zeroandroid.data.sync.SyncSettings
import com.jalvarix.zeroandroid.data.sync.SyncState
import com.jalvarix.zeroandroid.data.sync.SyncStatus
import com.jalvarix.zeroandroid.data.sync.ViewModelCandidate
import com.jalvarix.zeroandroid.data.sync.toServerInfo
import com.jalvarix.zeroandroid.ui.screens.onboarding.Caption
import com.jalvarix.zeroandroid.ui.screens.onboarding.StepLabel
import com.jalvarix.zeroandroid.ui.screens.onboarding.StepState
import com.jalvarix.zeroandroid.ui.screens.onboarding.SyncSelection
import com.jalvarix.zeroandroid.ui.screens.onboarding.SyncStep
import com.jalvarix.zeroandroid.ui.screens.onboarding.buildStepItems
import com.jalvarix.zeroandroid.ui.screens.onboarding.selectSyncRows
import com.jalvarix.zeroandroid.ui.screens.onboarding.syncCategoryLabel
import kotlinx.coroutines.launch

/**
 * Same panel colour as the storage page's box.
 */
private val PageColor = Color(0xFF1A2030)
private val TextColor = Color.White
private val AccentColor = Color(0xFF2E5C9A)

/**
 * The sync settings page, opened from Settings. An unpaid app sees the paywall; otherwise the
 * page starts or joins a sync space, and once in one runs and checks sync, sets what syncs, adds
 * playlists and devices, and turns sync off. Back closes it; "How sync works" opens the sync tour.
 */
@Composable
fun SyncSettingsPage(container: AppContainer, onBack: () -> Unit) {
    val context = LocalContext.current
    // Remembered, so the engine is fetched once per time the page enters composition.
    val engine = remember { SyncServiceHolder.syncProvider.engineFor(context) }
    // The flow is remembered so it is not rebuilt on recomposition. Until its first value arrives
    // the workspace is null and the page shows only its title and the tour row.
    val workspace by remember { engine.workspace() }.collectAsState(null)
    var tourOpen by remember { mutableStateOf(false) }
    // While the tour is open, Back only closes the tour; otherwise it leaves the page.
    BackHandler { if (tourOpen) tourOpen = false else onBack() }
    if (tourOpen) {
        val close = { tourOpen = false }
        // Every exit the tour dialog offers just closes it. The early return skips the page
        // entirely while the tour shows.
        SyncOnboardingScreens.SyncTourDialog(SyncTourMode.TOUR_ONLY, close, close, close, false, currentComposer, 0)
        return
    }
    val first = remember { FocusRequester() }
    Column(
        Modifier.width(640.dp).verticalScroll(rememberScrollState()).background(PageColor, RoundedCornerShape(12.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(stringResource(R.string.sync_page_title), color = TextColor, style = MaterialTheme.typography.headlineSmall)
        val state = workspace?.state
        when {
            // The lock is checked first, so a locked engine shows the paywall whatever the
            // workspace holds.
            engine.isLocked() -> SyncPaywall(first)
            workspace == null -> Unit
            // A null state means this device is in no space yet. The count is the number of items
            // whose status is not OFF, which is how many playlists the start dialog says will
            // sync.
            state == null -> SyncSetUp(engine, workspace!!.items.count { it.status != SyncStatus.OFF }, first)
            else -> SyncConnected(container, engine, workspace!!, state, first)
        }
        // Drawn after whichever branch is shown, so the tour row is always the last row.
        PageRow(stringResource(R.string.sync_tour_open)) { tourOpen = true }
    }
    // Focus goes to the first row of what shows: the paywall, the set-up or the connected page.
    LaunchedEffect(engine.isLocked(), workspace == null, workspace?.state == null) { first.focusSoon() }
}

/** The paywall: sync comes with the paid app; the store is the only way to it. */
@Composable
private fun SyncPaywall(first: FocusRequester) {
    val resources = LocalContext.current.resources
    var message by remember { mutableStateOf<String?>(null) }
    Text(stringResource(R.string.sync_paywall_body), color = MutedColor)
    // The only action of the upgrade row is to show the purchase-unavailable message below it.
    PageRow(face = { focused -> upgradeFace(resources)(this, focused) }, modifier = Modifier.focusRequester(first)) {
        message = resources.getString(R.string.sync_purchase_unavailable)
    }
    message?.let { Text(it, color = ErrorColor) }
}

@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
private fun upgradeFace(resources: android.content.res.Resources) =
    SettingsItemContent(1, resources) as @Composable RowScope.(Boolean) -> Unit

/**
 * Not in a space yet: start one on this TV (after SyncStartConfirmDialog, which counts the
 * [playlists] that will sync), or show a code that a device of a space confirms.
 */
@Composable
private fun SyncSetUp(engine: AndroidSyncEngine, playlists: Int, first: FocusRequester) {
    val scope = rememberCoroutineScope()
    var pairing by remember { mutableStateOf<PairingSession?>(null) }
    var pairingStatus by remember { mutableStateOf<String?>(null) }
    var message by remember { mutableStateOf<SyncStatusMessage?>(null) }
    // Steps for the CONNECT stage with an empty selection. The current step's label is uppercased
    // and all labels are joined with arrows, so A, B, C with B current reads "A  ›  B  ›  C" with
    // B in capitals.
    val steps = buildStepItems(SyncStep.CONNECT, SyncSelection(null, null, null))
    val labels = steps.map { item ->
        val label = when (val caption = item.caption) {
            is Caption.TextLabel -> caption.text
            is Caption.ResourceLabel -> stringResource(caption.res)
            is Caption.PluralLabel -> pluralStringResource(caption.res, caption.count, caption.count)
            is StepLabel -> caption.text
        }
        if (item.status == StepState.CURRENT) label.uppercase() else label
    }
    Text(labels.joinToString("  ›  "), color = MutedColor)
    // hasFeature is passed as true, so an error only reads as unsupported when it is a
    // SyncUnsupportedException. The last argument is not read.
    fun failed(error: Throwable) {
        message = SyncStatusMessage(SyncMessages.describe(error, true, 2), true)
    }
    val confirm = remember { ConfirmState() }
    PageRow(stringResource(R.string.sync_start_space), Modifier.focusRequester(first)) { confirm.open = true }
    if (confirm.open) {
        // Rebuilt only when the playlist count changes. Confirming marks the dialog working, then
        // creates the space; any failure becomes the status line, and both flags are reset after
        // success or failure.
        val dialog = remember(playlists) {
            @Suppress("UNCHECKED_CAST")
            SyncStartConfirmDialog(playlists, confirm, {
                confirm.working = true
                scope.launch {
                    runCatching { engine.createSpace() }.onFailure(::failed)
                    confirm.working = false
                    confirm.open = false
                }
            }, true) as @Composable (Any?) -> Unit
        }
        dialog(null)
    }
    PageRow(stringResource(R.string.sync_connect)) {
        // While a pairing session is held, a second press starts nothing.
        if (pairing == null) scope.launch {
            runCatching {
                val session = engine.startPairing()
                pairing = session
                // Suspends until the other device confirms or the session ends, passing progress
                // text into pairingStatus along the way. A null connection means the code expired.
                val connection = engine.awaitPairing(session) { pairingStatus = it }
                if (connection == null) message = SyncStatusMessage(R.string.sync_pairing_expired, true)
            }.onFailure(::failed)
            // Runs after success, expiry or failure, which hides the code block.
            pairing = null
        }
    }
    pairing?.let { session ->
        val left = runCatching { java.time.Duration.between(java.time.Instant.now(), java.time.Instant.parse(session.expiresAt)).seconds.coerceAtLeast(0) }.getOrDefault(0L)
        Text(stringResource(R.string.sync_connect_your_code), color = MutedColor)
        // Groups the code in threes, so "123456" shows as "123 456".
        Text(session.code.chunked(3).joinToString(" "), color = TextColor, style = MaterialTheme.typography.headlineMedium)
        Text(stringResource(R.string.sync_connect_expires, (left / 60).toInt(), (left % 60).toInt()), color = MutedColor)
        Text(stringResource(R.string.sync_peer_add_waiting) + (pairingStatus?.let { " ($it)" } ?: ""), color = MutedColor)
    }
    message?.let { Text(stringResource(it.message), color = if (it.isError) ErrorColor else MutedColor) }
}

/** In a space: run and check sync, what syncs, playlists, devices, and turning sync off. */
@Composable
private fun SyncConnected(container: AppContainer, engine: AndroidSyncEngine, workspace: ProviderWorkspace, state: SyncState, first: FocusRequester) {
    val scope = rememberCoroutineScope()
    val resources = LocalContext.current.resources
    // What the last check reported; null means no report is held.
    val statusMessage = remember { mutableStateOf<SyncStatusMessage?>(null) }
    // This flag and the next are keys of the effects below. A row sets one to true, and the change
    // of key starts that flag's work.
    val checkingAgain = remember { mutableStateOf(false) }
    val syncRequested = remember { mutableStateOf(false) }
    val updateRequiredByRun = remember { mutableStateOf(false) }
    // While true, runParticipationChange returns at once and the everything row is disabled.
    val busy = remember { mutableStateOf(false) }
    val participationMessage = remember { mutableStateOf<String?>(null) }
    val turnOffDialog = remember { mutableStateOf<TurnOffDialogState?>(null) }
    val turnOffMessage = remember { mutableStateOf<String?>(null) }
    val pendingFocusKey = remember { mutableStateOf<String?>(null) }
    val conflictDialog = remember { mutableStateOf<Pair<SyncDevice, String>?>(null) }
    // Set inactive on dispose, so a participation failure that ends after the page has left writes
    // no message.
    val pageLifetime = remember { SyncPageLifetime() }
    val tour = remember { SyncTourPageTour(null) }
    val recovery = remember { SyncRecoveryController() }
    val session = remember { SyncSession(engine) }
    val roleRead = remember { mutableStateOf(false) }
    // Starts as connected with the other powers left at their defaults, and is replaced only if
    // the server info fetch succeeds.
    var peer by remember { mutableStateOf(SyncPeerPowers(connected = true)) }
    // Remembered for SyncEverythingAction, which is built once, and refreshed with the workspace's
    // page on every recomposition, so the action reads the current page.
    val pageState = remember { mutableStateOf(workspace.page) }
    pageState.value = workspace.page
    val locked by engine.locked.collectAsState()
    val devices by engine.devices.collectAsState()
    val everything = remember {
        // Only the page's busy flag, participation message, lifetime, tour, recovery and conflict
        // dialog are shared here. The other dialog states are fresh ones that this page never
        // shows.
        SyncEverythingAction(
            pageState, engine, scope, busy, participationMessage, pageLifetime, tour, recovery, mutableStateOf(null), mutableStateOf(null),
            mutableStateOf(null), mutableStateOf(false), conflictDialog, mutableStateOf(null), mutableStateOf(false), mutableStateOf(false), mutableStateOf(null),
        )
    }
    val turnOff = remember { ConfirmTurnOffAction(turnOffDialog, turnOffMessage, pendingFocusKey, engine, scope) }
    DisposableEffect(Unit) { onDispose { pageLifetime.active = false } }
    // On opening: what the server offers, a sync in the background, and the devices' roles.
    LaunchedEffect(state.syncSpaceId) {
        runCatching { toServerInfo(engine.engine.source.fetchServerInfo(state.token)) }.onSuccess { info ->
            val syncs = info.sync?.supported == true
            val spaces = info.spaces?.supported == true
            peer = SyncPeerPowers(SyncPeerFeature(syncs, false, false).takeIf { syncs }, true, spaces, spaces)
        }
        // Runs a sync in the background, then reads roles from the devices list as it stands at
        // that moment.
        syncEngineRunner(engine.engine)
        RoleReadContinuation(roleRead, container, devices.map { ViewModelCandidate(it.id, it.name, it.role) }).invoke(this)
    }
    LaunchedEffect(syncRequested.value) {
        // The session lock follows the flag both ways, and the run itself starts only when the
        // flag is true.
        SessionSyncLockCoroutine(syncRequested.value, session).invoke(this)
        if (syncRequested.value) SyncRunCoroutine(engine, updateRequiredByRun, syncRequested).invoke(this)
    }
    LaunchedEffect(checkingAgain.value) {
        if (checkingAgain.value) {
            // The status coroutine reports a problem by setting statusMessage. If it is still null
            // afterwards, roles are read again and the OK message is shown.
            syncStatusCoroutine(engine.engine, peer, statusMessage, checkingAgain)
            if (statusMessage.value == null) {
                engine.readRoles()
                statusMessage.value = SyncStatusMessage(R.string.sync_status_ok, false)
            }
        }
    }
    // These three keys are the only rows that focus can be sent back to. "start" is the Sync now
    // row, which TurnOffJob targets after a successful turn-off.
    val focusKeys = remember { mapOf("settings:sync:start" to first, "settings:sync:everything" to FocusRequester(), "settings:sync:turn-off" to FocusRequester()) }
    // A pending key wins over the last failed key. Only the pending key is cleared, so a failed
    // key keeps no effect running until one of them changes. An unknown key moves nothing.
    LaunchedEffect(pendingFocusKey.value, recovery.failedKey.value) {
        (pendingFocusKey.value ?: recovery.failedKey.value)?.let { key -> focusKeys[key]?.focusSoon() }
        pendingFocusKey.value = null
    }

    Text(state.peerName?.let { stringResource(R.string.sync_connected_to, it) } ?: stringResource(R.string.sync_connected), color = TextColor)
    // A running or requested sync outranks an update-required result, which in turn outranks the
    // last check.
    val status = when {
        syncRequested.value || locked -> SyncStatusMessage(R.string.sync_running, false)
        updateRequiredByRun.value -> SyncStatusMessage(R.string.sync_status_update, true)
        else -> statusMessage.value
    }
    status?.let { Text(stringResource(it.message), color = if (it.isError) ErrorColor else MutedColor) }
    // Hidden while a requested sync is under way, so an older failure does not show beside the
    // running state.
    workspace.lastError?.takeIf { !syncRequested.value }?.let { Text(stringResource(R.string.sync_last_failed, it), color = ErrorColor) }
    // Clears the old check result before the run, so the status line shows only the running state.
    PageRow(stringResource(R.string.sync_now), Modifier.focusRequester(first), enabled = !locked) {
        statusMessage.value = null
        syncRequested.value = true
    }
    PageRow(stringResource(R.string.sync_check)) {
        statusMessage.value = null
        checkingAgain.value = true
    }

    val on = stringResource(R.string.settings_on)
    val off = stringResource(R.string.settings_off)
    val page = workspace.page
    // The remembered action is passed directly as the row's click handler.
    PageRow(stringResource(R.string.sync_everything), Modifier.focusRequester(focusKeys.getValue("settings:sync:everything")), value = if (page.syncEverything) on else off, enabled = !locked && !busy.value, onClick = everything)
    conflictDialog.value?.let { (_, focusKey) ->
        PageDialog(stringResource(R.string.sync_conflict_body), stringResource(R.string.sync_action_continue), {
            // Continue keeps this device's values, closes the dialog and queues focus back to the
            // row that asked.
            engine.keepThisDevicesValues()
            conflictDialog.value = null
            pendingFocusKey.value = focusKey
            // The change reads the participation as it is now, with the conflict resolved.
            pageState.value = com.jalvarix.zeroandroid.data.sync.ActionDispatcher(0, com.jalvarix.zeroandroid.data.sync.SyncStatusProvider(engine.store))() as com.jalvarix.zeroandroid.data.sync.SyncPageState
            // Runs the change again now that the conflict is resolved, using the pageState set
            // just above.
            everything()
        }) {
            // Cancel only closes the dialog and returns focus to the row that asked; nothing
            // changes.
            conflictDialog.value = null
            pendingFocusKey.value = focusKey
        }
    }
    // Category rows show only when not everything syncs, and required categories cannot be
    // switched.
    if (!page.syncEverything) page.categories.forEach { setting ->
        PageRow(stringResource(syncCategoryLabel(setting.category)), value = if (setting.enabled) on else off, enabled = !locked && !setting.category.isRequired()) {
            // The row flips its category in the page's sync settings (ScreenCallbacks 3), which the store takes on.
            val settings = SyncSettings(true, page.categories.filter { it.enabled }.map { it.category }.toSet())
            // The store receives the flipped settings and writes just this category's new enabled
            // value to the engine.
            val store = ScreenStore { next -> engine.setCategory(setting.category, (next as SyncSettings).isEnabled(setting.category)) }
            ScreenCallbacks(store, settings, page.categories.map { it.category }.toSet(), 3).invoke(setting.category)
        }
    }
    participationMessage.value?.let { Text(it, color = ErrorColor) }


    Text(stringResource(R.string.sync_playlists_header), color = MutedColor, style = MaterialTheme.typography.titleMedium)
    // The playlists go through the first commit's item list (SyncItemsContent), whose rows hand
    // their presses to LiveScreenLambda's sync case: the paywall, the limit, then adding and syncing.
    val items = remember { SyncItemsController(engine.engine, scope) }
    val notice = remember { mutableStateOf<Any?>(null) }
    val runningJob = remember { mutableStateOf<Any?>(null) }
    val content = remember { mutableStateOf<Any?>(null) }
    val dismissed = remember { mutableStateOf<Any?>(null) }
    val draft = remember { mutableStateOf<Any?>(null) }
    val byId = workspace.items.associateBy { it.id }
    // Reached at equality: once as many items are on as PLAYLIST_LIMIT allows, the limit counts as
    // reached.
    val limitReached = workspace.items.count { it.status != SyncStatus.OFF } >= AndroidSyncEngine.PLAYLIST_LIMIT
    // A row whose detail is exactly "XTREAM" becomes an Xtream playlist, and every other row
    // becomes M3U. getValue relies on selectSyncRows returning only ids taken from byId.
    val events = selectSyncRows(workspace.items, byId.keys).map { row ->
        val kind = if (row.detail == "XTREAM") PlaylistKind.XTREAM else PlaylistKind.M3U
        SyncEvent(SyncEventType.PLAYLIST, PlaylistSyncInfo(kind, PlaylistSyncMode.NEW, null), limitReached, null, row, byId.getValue(row.id).action)
    }
    // Refreshed whenever the items change. Only items with a detail get a badge, and the badge
    // text is that detail.
    LaunchedEffect(workspace.items) { items.badges.value = workspace.items.mapNotNull { item -> item.detail?.let { item.id to SyncBadge(it) } }.toMap() }
    val entitlement = if (engine.isLocked()) EntitlementStatus.LOCKED else EntitlementStatus.UNLOCKED
    // SyncListState gets the running-sync lock, so rows take no press while a sync runs.
    val rows = SyncItemsContent(
        events, SyncListState(locked), entitlement, {}, dismissed, resources, scope, {}, engine.engine, container, {}, items,
        SyncBadge(stringResource(R.string.sync_running)), peer.connected, stringResource(R.string.sync_item_add), runningJob, notice, content, draft,
    )
    @Suppress("UNCHECKED_CAST")
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) { (rows as @Composable ColumnScope.() -> Unit)() }
    (notice.value as? SyncNotice)?.let { Text(it.text.resolve(resources), color = if (it.warning) ErrorColor else MutedColor) }

    Text(stringResource(R.string.sync_devices_header), color = MutedColor, style = MaterialTheme.typography.titleMedium)
    // This TV is shown by label rather than by name. "Main" is marked only after the roles have
    // been read.
    devices.forEach { device ->
        val label = if (device.id == state.deviceId) stringResource(R.string.sync_device_this_tv) else device.name
        Text(if (roleRead.value && device.role == "main") stringResource(R.string.sync_device_main, label) else label, color = TextColor)
    }
    AddDeviceRow(engine, !locked)

    PageRow(stringResource(R.string.sync_turn_off), Modifier.focusRequester(focusKeys.getValue("settings:sync:turn-off")), enabled = !locked) {
        turnOffDialog.value = TurnOffDialogState(deleteSpace = false)
    }
    // Shown only when the peer powers allow deleting the space; it opens the same dialog with
    // deletion asked for.
    if (peer.deleteSpaceRoute) PageRow(stringResource(R.string.sync_delete_space), enabled = !locked) {
        turnOffDialog.value = TurnOffDialogState(deleteSpace = true)
    }
    // The dialog's text and confirm label both follow deleteSpace. Cancel closes it and returns
    // focus to the turn-off row.
    turnOffDialog.value?.let { dialog ->
        PageDialog(
            stringResource(if (dialog.deleteSpace) R.string.sync_delete_confirm else R.string.sync_turn_off_confirm),
            stringResource(if (dialog.deleteSpace) R.string.sync_delete_space else R.string.sync_turn_off), turnOff,
        ) {
            turnOffDialog.value = null
            pendingFocusKey.value = "settings:sync:turn-off"
        }
    }
    turnOffMessage.value?.let { Text(it, color = ErrorColor) }
}

/** "Add a device": Enter opens a field for the code the other device shows, Enter lets that device in. */
@Composable
private fun AddDeviceRow(engine: AndroidSyncEngine, enabled: Boolean) {
    val scope = rememberCoroutineScope()
    var editing by remember { mutableStateOf(false) }
    var code by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val resources = LocalContext.current.resources
    val field = remember { FocusRequester() }
    // The row and the code field take turns: pressing the row swaps it for the field.
    if (!editing) {
        PageRow(stringResource(R.string.sync_peer_add_device_row), enabled = enabled) { editing = true }
    } else {
        Text(stringResource(R.string.sync_peer_add_code_label), color = MutedColor)
        BasicTextField(
            code, { code = it }, singleLine = true, textStyle = TextStyle(color = TextColor), cursorBrush = SolidColor(TextColor),
            modifier = Modifier.fillMaxWidth().focusRequester(field).onPreviewKeyEvent { event ->
                val enter = event.key == Key.Enter || event.key == Key.DirectionCenter
                // Acts on key-up only, but the handler returns true for both down and up. The
                // field therefore never receives Enter itself.
                if (enter && event.type == KeyEventType.KeyUp) {
                    // The field closes before approval starts. The typed code is kept, so
                    // reopening the field shows it again.
                    editing = false
                    scope.launch {
                        // Success names the added device; a failure is mapped through
                        // SyncMessages, with hasFeature passed as true.
                        message = runCatching { engine.approvePairing(code) }.fold(
                            { resources.getString(R.string.sync_device_added, it.name) to false },
                            { resources.getString(SyncMessages.describe(it, true, 2)) to true },
                        )
                        // Runs after success or failure, so the device list's roles are refreshed
                        // either way.
                        engine.readRoles()
                    }
                }
                enter
            }.background(AccentColor, RoundedCornerShape(6.dp)).padding(horizontal = 10.dp, vertical = 6.dp),
        )
        // Focuses the field each time it appears.
        LaunchedEffect(Unit) { field.focusSoon() }
    }
    message?.let { (text, error) -> Text(text, color = if (error) ErrorColor else MutedColor) }
}

/** A confirmation shown in the page: its text, then the confirming row (focused) and Cancel. */
@Composable
private fun PageDialog(text: String, confirm: String, onConfirm: () -> Unit, onCancel: () -> Unit) {
    // The confirm row takes focus when the dialog appears, so OK confirms at once.
    val focus = remember { FocusRequester() }
    Column(Modifier.fillMaxWidth().background(Color(0xFF26324A), RoundedCornerShape(8.dp)).padding(8.dp)) {
        Text(text, color = TextColor)
        PageRow(confirm, Modifier.focusRequester(focus), onClick = onConfirm)
        PageRow(stringResource(R.string.sync_cancel), onClick = onCancel)
    }
    LaunchedEffect(Unit) { focus.focusSoon() }
}

/**
 * Focused rows draw dark text on the light focus background; disabled rows draw muted text.
 */
@Composable
internal fun PageRow(title: String, modifier: Modifier = Modifier, value: String? = null, enabled: Boolean = true, onClick: () -> Unit) =
    PageRow(face = { focused ->
        val color = if (focused) Color(0xFF10141C) else if (enabled) TextColor else MutedColor
        Text(title, color = color, modifier = Modifier.weight(1f))
        value?.let { Text(it, color = color) }
    }, modifier = modifier, enabled = enabled, onClick = onClick)

/** A row of the page; its face is drawn by [face], told whether the row has focus. Disabled rows still take focus. */
@Composable
private fun PageRow(face: @Composable RowScope.(Boolean) -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // The click ignores a disabled row, but the row stays focusable and shows no ripple.
    Row(
        modifier.fillMaxWidth().background(if (focused) Color(0xFFE0E6F0) else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(interaction, null) { if (enabled) onClick() }.padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) { face(focused) }
}

/** Moves focus to this requester once its row can take it: it tries again on the next frames until focus is granted. */
internal suspend fun FocusRequester.focusSoon() {
    // Tries at most ten frames. Each try waits for a frame, then asks for focus; a thrown error
    // counts as refused. After the tenth refusal it gives up without reporting anything.
    repeat(10) {
        withFrameNanos { }
        if (runCatching { requestFocus(FocusDirection.Enter) }.getOrDefault(false)) return
    }
}
