/*
 * Shows the user's sources as a list and can lay one playlist's library over it. A collector on
 * the sources table runs a new load task each time the table changes. That task gets the screen's
 * state holders (list, loading flag, status text, dialog flag and others), and the composable
 * reads them back through casts. Each row loads its own catalog and category counts again whenever
 * the source's id or refresh time changes. Its buttons toggle, refresh, sync, remove, edit or open
 * the library. Opening a library only sets its id. Closing it shows the list again, returns focus
 * to that row's library button, and only then clears the id.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.model.SourceCatalogCounts
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.db.SourceEntity
import com.jalvarix.zeroandroid.data.sources.SourceKind
import com.jalvarix.zeroandroid.data.sync.SyncContentOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.AuthState

/** The "sources" route: the user's playlists with their counts, enable / refresh / remove, and adding one. */
@Composable
fun SourcesScreen(container: AppContainer) {
    val scope = rememberCoroutineScope()
    // Holds the id of the source being refreshed; each row disables its refresh button when this
    // equals its own id, and it starts as null.
    val refreshing = remember { mutableStateOf<Any?>(null) }
    // Typed Any? but read back below as List<SourceEntity>, so anything the load or refresh task
    // stores here must be that list or the cast throws.
    val sourceList = remember { mutableStateOf<Any?>(emptyList<SourceEntity>()) }
    val lastUpdated = remember { mutableStateOf<Any?>(0L) }
    val statusText = remember { mutableStateOf<Any?>(null) }
    // Starts true so the empty-list message stays hidden until a load has stored false.
    val loading = remember { mutableStateOf<Any?>(true) }
    val selectedSource = remember { mutableStateOf<Any?>(null) }
    val filter = remember { mutableStateOf<Any?>("") }
    val sortOrder = remember { mutableStateOf<Any?>("added") }
    // Compared with == true, so null or any non-true value shows the add button rather than the
    // setup form.
    val showDialog = remember { mutableStateOf<Any?>(false) }
    // A playlist's library, open over the list; the sections chosen there, for its next opening. The
    // list goes once the library has the focus, and comes back before the library goes, so the focus
    // always has a place to move to and never falls back to the rail.
    val library = remember { mutableStateOf<String?>(null) }
    val listShown = remember { mutableStateOf(true) }
    val libraryHistory = remember { mutableListOf<ScreenEntry>() }
    // A single requester shared by all rows; only the row whose id equals the open library
    // receives it, so closing the library can focus that row's button.
    val libraryButton = remember { FocusRequester() }
    // Builds a new task for every call, passing all nine state holders and the container; the
    // table collector passes null as the source.
    fun launchTask(source: SourceEntity?) =
        SourceLaunchTask(refreshing, sourceList, lastUpdated, statusText, loading, selectedSource, filter, sortOrder, showDialog, container, null, source)
    // The list is loaded again whenever the sources table changes.
    LaunchedEffect(Unit) { container.contentDao.sources.collect { launchTask(null).invoke(this) } }
    // The Box stacks the library, drawn last, over the list.
    Box {
    if (listShown.value) Column(Modifier.verticalScroll(rememberScrollState())) {
        Text(stringResource(R.string.sources_title), color = SourceColors.text, fontSize = 22.sp)
        (statusText.value as String?)?.let { Text(it, color = SourceColors.muted) }
        if (showDialog.value == true) {
            // The setup form replaces the add button until its cancel sets the flag back to false.
            SourceSetupScreen.Content(container, onCancel = { showDialog.value = false })
        } else {
            SourceButton(stringResource(R.string.sources_add), { showDialog.value = true })
        }
        @Suppress("UNCHECKED_CAST")
        val sources = sourceList.value as List<SourceEntity>
        if (sources.isEmpty() && loading.value == false) Text(stringResource(R.string.sources_empty), color = SourceColors.muted)
        for (source in sources) {
            // Only the row of the open library gets the shared requester; every other row gets
            // null.
            SourceRow(container, source, refreshing, { library.value = source.id }, libraryButton.takeIf { source.id == library.value }) {
                // The refresh action is built at click time with the same state holders the loader
                // fills, then run at once.
                SourceRefreshAction(container, source, scope, refreshing, sourceList, lastUpdated, statusText, loading, selectedSource, filter, sortOrder, showDialog).invoke()
            }
        }
    }
    library.value?.let { id ->
        LibraryScreen(container, id, libraryHistory, { listShown.value = false }) {
            listShown.value = true
            // Clearing the id only after the focus request returns keeps the library composed and
            // focused until the restored list's button can take the focus.
            scope.launch {
                FocusRequests.awaitAndRequestFocus(libraryButton)
                library.value = null
            }
        }
    }
    }
}

/** A source's categories: live (and how many are new), films and series, and how many are hidden. */
@Composable
private fun SourceCategoryCounts(container: AppContainer, source: SourceEntity) {
    val live = remember { mutableStateOf<List<Any?>>(emptyList()) }
    val newLive = remember { mutableStateOf(0) }
    val hidden = remember { mutableStateOf<List<Any?>>(emptyList()) }
    val hiddenMovies = remember { mutableStateOf<List<model.MediaCategory>>(emptyList()) }
    val movies = remember { mutableStateOf(0) }
    val hiddenSeries = remember { mutableStateOf<List<model.MediaCategory>>(emptyList()) }
    val series = remember { mutableStateOf(0) }
    // Keyed on id and refreshedAt, so a refresh that stamps a new time reloads these counts.
    LaunchedEffect(source.id, source.refreshedAt) {
        categoryCountsLoader(container, AuthState.ProviderSource(source.id, source.kind), live, newLive, hidden, hiddenMovies, movies, hiddenSeries, series)
    }
    // Sums the three hidden lists; for example 2 hidden live, 1 hidden film and 0 hidden series
    // categories show as 3.
    val hiddenCount = hidden.value.size + hiddenMovies.value.size + hiddenSeries.value.size
    Text(stringResource(R.string.source_category_counts, live.value.size, newLive.value, movies.value, series.value, hiddenCount), color = SourceColors.muted)
}

@Composable
private fun SourceRow(container: AppContainer, source: SourceEntity, refreshing: MutableState<Any?>, onLibrary: () -> Unit, libraryFocus: FocusRequester?, onRefresh: () -> Unit) {
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // Stays null until the repository answers, and the counts line below is left out while it is
    // null.
    val counts = produceState<SourceCatalogCounts?>(null, source.id, source.refreshedAt) { value = container.sourceRepository.catalogCounts(source.id) }
    // Keyed on the source id, so a row showing a different source starts with fresh edit state.
    val edit = remember(source.id) { PlaylistEditStates() }
    Column(Modifier.padding(top = 12.dp)) {
        Text(source.name + "  (" + source.kind + ")", color = if (source.enabled) SourceColors.text else SourceColors.muted, fontSize = 17.sp)
        counts.value?.let { Text(stringResource(R.string.source_counts, it.liveChannels, it.movies, it.series), color = SourceColors.muted) }
        SourceCategoryCounts(container, source)
        Row {
            SourceButton(stringResource(if (source.enabled) R.string.source_enabled else R.string.source_disabled), {
                // Writes the opposite of the value this row was composed with; the row redraws
                // once the table change reloads the list.
                scope.launch { toggleSourceEnabled(container, AuthState.ProviderSource(source.id, source.kind), !source.enabled) }
            }, selected = source.enabled)
            SourceButton(stringResource(R.string.source_refresh), onRefresh, enabled = refreshing.value != source.id)
            // The sync switch exists only for sources whose kind string equals the LOCAL enum
            // name.
            if (source.kind == SourceKind.LOCAL.name) {
                val synced = source.syncPrimary || source.syncSecondary
                SourceButton(stringResource(if (synced) R.string.source_sync_on else R.string.source_sync_off), {
                    // Both flags are set to the opposite of the combined state: primary on and
                    // secondary off counts as synced, so a click turns both off.
                    scope.launch { SaveLocalSourceCoroutine(container, source.id, SyncContentOptions(!synced, !synced)) }
                }, selected = synced)
            }
            SourceButton(stringResource(R.string.source_remove), {
                // The row goes: the focus moves up first, so it stays on the screen instead of falling back to the rail.
                focusManager.moveFocus(FocusDirection.Up)
                // Deleting on the IO dispatcher changes the sources table, which makes the
                // screen's collector reload the list.
                scope.launch { withContext(Dispatchers.IO) { container.contentDao.removeSource(source.id) } }
            })
            SourceButton(stringResource(R.string.playlist_edit), { edit.open(source) }, selected = edit.form.value != null, focusRequester = edit.editButton)
            SourceButton(stringResource(R.string.library_open), onLibrary, focusRequester = libraryFocus)
        }
        PlaylistEditForm(container, source, edit)
        (edit.message.value as String?)?.let { Text(it, color = SourceColors.muted) }
    }
}
