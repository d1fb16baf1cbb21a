package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.ui.focus.FocusController
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingStepFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.CategoryKind
import model.LibraryDataSource

// The library screen, opened from a playlist's row on the Playlists route: the playlist's categories,
// a folder for each kind, drawn by LibraryListBuilder, with the list parts it hands its rows.

/** A folder of the library list: the categories of one [kind]. */
class FolderEntry(@JvmField val key: String, val kind: CategoryKind, val title: String) : ListEntry(key)

/** A section of the library list: one category, [count] entries, in the folder [folderKey]. */
class SectionEntry(@JvmField val key: String, val folderKey: String, val name: String, val count: Int) : ListEntry(key)

/** A section row's label. */
class SectionBuilder {
    fun label(context: Context, entry: SectionEntry): String = context.getString(R.string.library_section, entry.name, entry.count)
}

/** Draws a row of the list: focusable through [focus] under its key, marked while selected or while a held key's seek highlights it. */
class ListEntryController(private val focus: FocusController, private val seek: SeekController, private val focusedItem: MutableState<Any?>) {
    @Composable
    fun Row(key: String, label: String, selected: Boolean, onClick: () -> Unit) {
        SourceButton(
            label, onClick, Modifier.onFocusChanged { if (it.isFocused) focusedItem.value = key },
            selected = selected || seek.highlightedKey.value == key, focusRequester = focus.requester(key),
        )
    }
}

/** The categories' drag (a move by remote); the library list hands it to its sections. */
class DragState

/** The sections' own state, handed to each section row. */
class SectionState

/** A row's composable body as the Function3 a lazy list's item takes (a ComposableLambda is a Function2 first, so Kotlin's checked cast refuses it). */
private fun itemContent(body: @Composable LazyItemScope.() -> Unit): (LazyItemScope, Composer, Int) -> Unit {
    val lambda = body as ComposableLambda
    return { scope, composer, changed -> lambda(scope, composer, changed) }
}

/** The playlist selector row: the playlist shown; OK shows the next one. */
class CallbackDelegate(
    context: Context, dataSource: LibraryDataSource, filterText: String?, playlistSelectorAction: () -> Any?, desktop: Boolean,
    focusRequester: FocusRequester, enabled: Boolean, focusController: FocusController, entries: List<*>, playlistIds: List<*>,
    listState: LazyListState, columns: Int, sectionsByKey: Map<*, *>, scrollJobHolder: ScrollJobHolder, onItemClick: (Any?) -> Any?,
    selectedItem: MutableState<*>, focusedItem: MutableState<*>, menuItem: MutableState<*>, onItemSelected: (Any?) -> Any?,
    hasLeadingItem: Boolean, onBack: () -> Any?, navigator: PlayerStateHolder, onClose: () -> Any?,
) : (LazyItemScope, Composer, Int) -> Unit by itemContent({
    SourceButton(context.getString(R.string.library_playlist, dataSource.names[dataSource.current].orEmpty()), { playlistSelectorAction() }, focusRequester = focusRequester)
})

/** The desktop layout's label above the entries (kind 11: the labels in a line). */
class SidebarLabelContent(kind: Int, context: Context, labels: List<*>) : (LazyItemScope, Composer, Int) -> Unit by itemContent({
    Text(labels.joinToString(" · "), color = SourceColors.muted, fontSize = 13.sp)
})

/** A folder's header row: OK opens or closes it. */
class FolderHeaderContent(
    isFirst: Boolean, entryController: ListEntryController, folder: FolderEntry, desktop: Boolean, enabled: Boolean,
    sectionsByKey: Map<*, *>, focusController: FocusController, seekController: SeekController, expandedFolders: MutableState<*>,
    filterText: String?, playlistIds: List<*>, entries: List<*>, showListTop: Boolean, categoryId: String?, onFolderToggle: (Any?) -> Any?,
    showPlaylistSelector: Boolean, listState: LazyListState, columns: Int, scrollJobHolder: ScrollJobHolder, onItemClick: (Any?) -> Any?,
    selectedItem: MutableState<*>, focusedItem: MutableState<*>, menuItem: MutableState<*>, onItemSelected: (Any?) -> Any?,
    hasLeadingItem: Boolean, onBack: () -> Any?, navigator: PlayerStateHolder, dataSource: LibraryDataSource,
    upFocusRequester: FocusRequester, downFocusRequester: FocusRequester, repeatState: RepeatState2, focusRequester: FocusRequester,
) : (LazyItemScope, Composer, Int) -> Unit by itemContent({
    val open = (expandedFolders.value as Set<*>).contains(folder.key)
    val count = (sectionsByKey[folder.key] as List<*>?).orEmpty().size
    entryController.Row(folder.key, stringResource(if (open) R.string.library_folder_open else R.string.library_folder_closed, folder.title, count), false) { onFolderToggle(folder.key) }
})

/** A section's row: OK selects it. */
class SectionContent(
    section: SectionEntry, sectionsByKey: Map<*, *>, filterText: String?, stringProvider: OnboardingStepFactory, enabled: Boolean,
    scrollJobHolder: ScrollJobHolder, onFolderToggle: (Any?) -> Any?, sectionBuilder: SectionBuilder, isFirst: Boolean,
    entryController: ListEntryController, categoryKind: CategoryKind?, context: Context, dragState: DragState, seekController: SeekController,
    selectedItem: MutableState<*>, onSectionAction: (Any?) -> Any?, sectionState: SectionState, onMove: (Any?, Any?) -> Any?, desktop: Boolean,
    focusController: FocusController, onSectionToggle: (Any?) -> Any?, onItemMove: (Any?, Any?) -> Any?, playlistIds: List<*>, entries: List<*>,
    showListTop: Boolean, categoryId: String?, showPlaylistSelector: Boolean, listState: LazyListState, columns: Int, onItemClick: (Any?) -> Any?,
    focusedItem: MutableState<*>, menuItem: MutableState<*>, onItemSelected: (Any?) -> Any?, hasLeadingItem: Boolean, onBack: () -> Any?,
    navigator: PlayerStateHolder, onClose: () -> Any?, onItemDrop: (Any?, Any?) -> Any?, sectionMenuState: MutableState<*>,
    upFocusRequester: FocusRequester, downFocusRequester: FocusRequester, repeatState: RepeatState2, focusRequester: FocusRequester,
) : (LazyItemScope, Composer, Int) -> Unit by itemContent({
    Row(Modifier.padding(start = 24.dp)) {
        entryController.Row(section.key, sectionBuilder.label(context, section), selectedItem.value == section.key) { onSectionAction(section) }
    }
})

/** The row after the entries: back to the list's top ([scrollIndex], [scrollOffset]) and its first row. */
class ListTopContent(
    context: Context, entries: List<*>, scrollIndex: Int, scrollOffset: Int, seekController: SeekController, scrollJobHolder: ScrollJobHolder,
    coroutineScope: CoroutineScope, listState: LazyListState, onItemSelected: (Any?) -> Any?, desktop: Boolean, upFocusRequester: FocusRequester,
    enabled: Boolean, focusController: FocusController, filterText: String?, playlistIds: List<*>, columns: Int, sectionsByKey: Map<*, *>,
    onItemClick: (Any?) -> Any?, selectedItem: MutableState<*>, focusedItem: MutableState<*>, menuItem: MutableState<*>, categoryId: String?,
    hasLeadingItem: Boolean, onBack: () -> Any?, navigator: PlayerStateHolder, repeatState: RepeatState2, downFocusRequester: FocusRequester,
) : (LazyItemScope, Composer, Int) -> Unit by itemContent({
    SourceButton(stringResource(R.string.library_top), {
        coroutineScope.launch {
            listState.scrollToItem(scrollIndex, scrollOffset)
            FocusRequests.awaitAndRequestFocus(upFocusRequester)
        }
    })
})

/** The last row: opens the category management for [categoryId]. */
class ManageCategoriesContent(
    context: Context, showListTop: Boolean, onManageCategories: (Any?) -> Any?, categoryId: String, categoryKind: CategoryKind?,
    desktop: Boolean, downFocusRequester: FocusRequester, enabled: Boolean, focusController: FocusController, entries: List<*>,
    filterText: String?, playlistIds: List<*>, listState: LazyListState, columns: Int, sectionsByKey: Map<*, *>,
    scrollJobHolder: ScrollJobHolder, onItemClick: (Any?) -> Any?, selectedItem: MutableState<*>, focusedItem: MutableState<*>,
    menuItem: MutableState<*>, onItemSelected: (Any?) -> Any?, hasLeadingItem: Boolean, onBack: () -> Any?, navigator: PlayerStateHolder,
    upFocusRequester: FocusRequester,
) : (LazyItemScope, Composer, Int) -> Unit by itemContent({
    SourceButton(stringResource(R.string.library_manage), { onManageCategories(categoryId) }, focusRequester = downFocusRequester)
})

/**
 * A playlist's library: its categories in a folder per kind. OK on a folder opens it, on a section
 * selects it; a held up / down seeks through the rows (KeyEventHandler3); the library opens again on
 * the section last selected ([history], SelectionCheckAction); Manage categories opens a modal whose
 * keys KeyEventHandler reads. [onShown] once it has the focus; Back closes it ([onClose]).
 */
@Composable
internal fun LibraryScreen(container: AppContainer, sourceId: String, history: MutableList<ScreenEntry>, onShown: () -> Unit, onClose: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val dataSource = remember { LibraryDataSource(container, sourceId) }
    val categories = remember { mutableStateOf<Map<CategoryKind, List<model.MediaCategory>>?>(null) }
    LaunchedEffect(Unit) { dataSource.loadNames() }
    LaunchedEffect(dataSource.current) {
        categories.value = null
        categories.value = dataSource.categories(dataSource.current)
    }
    val loading = categories.value == null
    val expanded = remember { mutableStateOf<Any?>(setOfNotNull(history.lastOrNull()?.key?.split(':')?.getOrNull(1)?.let { "folder:$it" })) }
    val selected = remember { mutableStateOf<Any?>(null) }
    val focused = remember { mutableStateOf<Any?>(null) }
    val modal = remember { mutableStateOf<Any?>(null) }
    val message = remember { mutableStateOf<Any?>(null) }
    val pendingFocus = remember { mutableStateOf<Any?>(null) }
    val lastNavigated = remember { mutableStateOf<Any?>(null) }
    val listFocused = remember { mutableStateOf<Any?>(false) }
    val listState = rememberLazyListState()
    val focus = remember { FocusController() }
    val seek = remember { SeekController(scope) }
    val holder = remember { ScrollJobHolder() }
    val repeat = remember { RepeatState2() }
    val keyState = remember { KeyState() }
    val picker = remember { PlayerStateHolder() }
    val entryController = remember { ListEntryController(focus, seek, focused) }
    val selectorFocus = remember { FocusRequester() }
    val manageFocus = remember { FocusRequester() }
    val folders = CategoryKind.entries.map { kind ->
        FolderEntry("folder:" + kind.name, kind, stringResource(when (kind) { CategoryKind.LIVE -> R.string.rail_live; CategoryKind.MOVIE -> R.string.live_films; CategoryKind.SERIES -> R.string.rail_series }))
    }
    val sectionsByKey = folders.associate { folder ->
        folder.key to categories.value?.get(folder.kind).orEmpty().map { SectionEntry("section:${folder.kind.name}:${it.name}", folder.key, it.name, it.itemCount) }
    }
    val entries: List<ListEntry> = if (loading) emptyList() else folders.flatMap { folder ->
        listOf(folder) + if ((expanded.value as Set<*>).contains(folder.key)) sectionsByKey[folder.key].orEmpty() else emptyList()
    }
    val keys = entries.map { it.id }
    val playlistIds = dataSource.names.keys.toList()
    // The playlist selector is the one row above the entries.
    val leading = 1
    val select: (Any?) -> Any? = { key -> focused.value = key; null }
    // The focus starts on the playlist selector, then goes where SelectionCheckAction puts it.
    val shown = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        awaitRows(listState)
        shown.value = FocusRequests.awaitAndRequestFocus(selectorFocus)
        if (shown.value) onShown()
    }
    LaunchedEffect(loading, shown.value) {
        // Once the selector has the focus, and the rows of this composition are there to take it.
        if (!shown.value) return@LaunchedEffect
        awaitRows(listState)
        SelectionCheckAction(
            loading, selectorFocus, history.toList(), "", keys, listState, focus.requesters, holder, select, 0, selected, message, pendingFocus,
            { entry -> message.value = context.getString(R.string.library_gone, (entry as ScreenEntry).title); null },
        ).invoke()
    }
    LaunchedEffect(pendingFocus.value, keys) {
        val key = pendingFocus.value as String? ?: return@LaunchedEffect
        val index = keys.indexOf(key)
        if (index < 0) return@LaunchedEffect
        if (listState.layoutInfo.visibleItemsInfo.none { it.key == key }) listState.scrollToItem(leading + index)
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.any { it.key == key } }.first { it }
        FocusRequests.awaitAndRequestFocus(focus.requester(key))
        pendingFocus.value = null
    }
    BackHandler { onClose() }
    val keyHandler = KeyEventHandler3(
        KeyRepeatPolicy(seek), listFocused, true, modal.value != null, picker, listState, leading + keys.size - 1, 0, keyState, repeat, seek,
        keys, keys.indexOf(focused.value), with(androidx.compose.ui.platform.LocalDensity.current) { 4.dp.toPx() }, focused.value as String?,
        holder, keys, scope, select, focus.requesters, { _: Any? -> null }, listFocused, pendingFocus, lastNavigated,
    )
    val builder = LibraryListBuilder(
        true, false, entries, true, dataSource.current, context, dataSource, "",
        { playlistIds.takeIf { it.isNotEmpty() }?.let { dataSource.current = it[(it.indexOf(dataSource.current) + 1) % it.size] } },
        selectorFocus, true, focus, playlistIds, listState, 1, sectionsByKey, holder, select, selected, focused, modal, select, false,
        onClose, picker, onClose, emptyList<String>(), entryController, seek, expanded,
        { key: Any? -> expanded.value = (expanded.value as Set<*>).let { if (key in it) it - key else it + key }; null },
        selectorFocus, manageFocus, repeat, OnboardingStepFactory(), SectionBuilder(), null, DragState(),
        { entry: Any? -> (entry as SectionEntry).let { selected.value = it.key; history.add(ScreenEntry(it.key, it.name)) }; null },
        SectionState(), { _: Any?, _: Any? -> null }, select, { _: Any?, _: Any? -> null }, { _: Any?, _: Any? -> null }, modal, 0, 0, scope,
        { id: Any? -> modal.value = id; null },
    )
    Column(Modifier.fillMaxSize().background(Color(0xFF10141C)).padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (modal.value != null) ManageCategoriesModal(sectionsByKey.values.sumOf { it.size }, folders.size, { expanded.value = folders.map { it.key }.toSet() }) {
            modal.value = null
            scope.launch { FocusRequests.awaitAndRequestFocus(manageFocus) }
        }
        (message.value as String?)?.let { Text(it, color = SourceColors.error) }
        if (loading) Text(stringResource(R.string.library_loading), color = SourceColors.muted)
        @Suppress("UNCHECKED_CAST")
        LazyColumn(
            Modifier.fillMaxSize().onFocusChanged { listFocused.value = it.hasFocus }.onPreviewKeyEvent(keyHandler as (KeyEvent) -> Boolean),
            state = listState, verticalArrangement = Arrangement.spacedBy(4.dp), content = builder as LazyListScope.() -> Unit,
        )
    }
}

/** Waits for [state]'s list to have laid out its rows (a lazy list composes them as it measures), so their requesters can take the focus. */
private suspend fun awaitRows(state: LazyListState) {
    snapshotFlow { state.layoutInfo.visibleItemsInfo.isNotEmpty() }.first { it }
}

/** Manage categories: [categories] in [folders]; green or Expand all opens every folder, red, Back, Menu or Close close it. */
@Composable
private fun ManageCategoriesModal(categories: Int, folders: Int, expandAll: () -> Unit, close: () -> Unit) {
    val modalFocused = remember { mutableStateOf<Any?>(false) }
    val pressed = remember { mutableStateOf<Any?>(false) }
    val button = remember { mutableStateOf(0) }
    val first = remember { FocusRequester() }
    val confirm = { expandAll(); close() }
    val handler = KeyEventHandler(true, close, close, { if (button.value == 0) confirm() else close() }, KeyRouter(), close, confirm, modalFocused, pressed, 0)
    @Suppress("UNCHECKED_CAST")
    Column(
        Modifier.onFocusChanged { modalFocused.value = it.hasFocus }.onPreviewKeyEvent(handler as (KeyEvent) -> Boolean)
            .background(Color(0xFF1C2233), RoundedCornerShape(8.dp)).padding(12.dp),
    ) {
        Text(stringResource(R.string.library_manage_text, categories, folders), color = SourceColors.text)
        Row {
            SourceButton(stringResource(R.string.library_expand_all), confirm, Modifier.onFocusChanged { if (it.isFocused) button.value = 0 }, focusRequester = first)
            SourceButton(stringResource(R.string.library_close), close, Modifier.onFocusChanged { if (it.isFocused) button.value = 1 })
        }
    }
    LaunchedEffect(Unit) { FocusRequests.awaitAndRequestFocus(first) }
}
