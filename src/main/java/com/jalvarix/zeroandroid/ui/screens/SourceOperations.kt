/*
 * Runs an operation on one source from the sources screen, then reloads the list that the screen
 * shows. runSourceOperation marks the source busy in refreshing and launches the operation. It
 * then writes the outcome to statusText and runs SourceLaunchTask in the same coroutine;
 * RefreshSourceTask is one such operation. SourceLaunchTask reads the catalog on the IO dispatcher
 * and applies the screen's filter and sort.
 */
@file:JvmName("SourceOperationsKt")

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.db.SourceEntity
import com.jalvarix.zeroandroid.data.sources.SourceRepositoryException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs one operation on a source from the sources screen: shows [busyText] while [operation]
 * runs, then [doneText] or the operation's error, and reloads the source list.
 */
fun runSourceOperation(
    scope: CoroutineScope,
    refreshing: MutableState<Any?>,
    sourceList: MutableState<Any?>,
    lastUpdated: MutableState<Any?>,
    container: AppContainer,
    source: SourceEntity,
    statusText: MutableState<Any?>,
    loading: MutableState<Any?>,
    selectedSource: MutableState<Any?>,
    filter: MutableState<Any?>,
    sortOrder: MutableState<Any?>,
    showDialog: MutableState<Any?>,
    busyText: String,
    operation: suspend () -> Unit,
    doneText: String,
) {
    // refreshing holds a single source id: a second request for the source that is already running
    // returns without launching, while a request for another source replaces the id.
    if (refreshing.value == source.id) return
    refreshing.value = source.id
    statusText.value = busyText
    scope.launch {
        // Only SourceRepositoryException is turned into status text; any other exception leaves
        // the coroutine before refreshing is cleared or the list is reloaded.
        val error = try {
            operation()
            null
        } catch (e: SourceRepositoryException) {
            e.message
        }
        statusText.value = error ?: doneText
        refreshing.value = null
        // The reload is given source, so the list comes back with that source selected; invoke is
        // called directly and awaited, not launched.
        SourceLaunchTask(refreshing, sourceList, lastUpdated, statusText, loading, selectedSource, filter, sortOrder, showDialog, container, null, source).invoke(scope)
    }
}

/** Downloads and imports a source again. */
class RefreshSourceTask(
    private val container: AppContainer,
    private val source: SourceEntity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    /**
     * Used as runSourceOperation's operation, where a SourceRepositoryException from refreshSource
     * becomes the status text.
     */
    override suspend fun invoke() {
        container.sourceRepository.refreshSource(source.id)
    }
}

/** Loads the source list (sorted and filtered as the screen asks) and selects [source], if given. */
class SourceLaunchTask(
    private val refreshing: MutableState<Any?>,
    private val sourceList: MutableState<Any?>,
    private val lastUpdated: MutableState<Any?>,
    private val statusText: MutableState<Any?>,
    private val loading: MutableState<Any?>,
    private val selectedSource: MutableState<Any?>,
    private val filter: MutableState<Any?>,
    private val sortOrder: MutableState<Any?>,
    private val showDialog: MutableState<Any?>,
    private val container: AppContainer,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val source: SourceEntity?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loading.value = true
        // Every playlist the app holds (ActionDispatcher 1, on the catalog).
        @Suppress("UNCHECKED_CAST")
        val all = withContext(Dispatchers.IO) {
            com.jalvarix.zeroandroid.data.sync.ActionDispatcher(1, com.jalvarix.zeroandroid.data.sources.SourceCatalog(container.contentDao))() as List<SourceEntity>
        }
        // A filter that is not a String counts as empty. A blank query keeps every source;
        // otherwise names match case-insensitively, e.g. "sport" matches "UK Sports". The list is
        // sorted only when sortOrder is "name".
        val query = (filter.value as? String).orEmpty()
        val shown = all.filter { query.isBlank() || it.name.contains(query, ignoreCase = true) }
            .let { list -> if (sortOrder.value == "name") list.sortedBy { it.name.lowercase() } else list }
        sourceList.value = shown
        // The newest refreshedAt among the shown sources, or 0 when none are shown.
        lastUpdated.value = shown.maxOfOrNull { it.refreshedAt } ?: 0L
        if (source != null) selectedSource.value = source.id
        // An empty list also closes the dialog.
        if (shown.isEmpty()) showDialog.value = false
        loading.value = false
    }
}
