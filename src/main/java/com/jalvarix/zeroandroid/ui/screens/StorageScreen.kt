/*
 * Shows the storage settings page, where each place the app keeps files is listed with its size.
 * StoragePage owns one StorageScreenState, and StorageContent and the click handler both write
 * into it. Entries are measured off the main thread when the page opens. Pressing a clearable row
 * clears that place, measures every place again, and then shows how much was freed. The page, the
 * list and each row are built as lambdas, passed to ScreenContentLambda2 and invoked with the
 * current composer.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.text.format.Formatter
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.companion.CompanionController
import com.jalvarix.zeroandroid.data.storage.StorageEntry
import com.jalvarix.zeroandroid.data.storage.StorageManager
import com.jalvarix.zeroandroid.data.storage.StorageSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The storage page's entries, as last measured, and what the last clearing freed. */
class StorageScreenState {
    /**
     * Starts empty, so the list draws no rows until the first measurement lands. Each write
     * replaces the whole list, never single entries.
     */
    val entries = mutableStateOf<List<StorageEntry>>(emptyList())
    /**
     * Null until a clear has finished; after that it holds the formatted amount freed by the
     * latest clear.
     */
    val message = mutableStateOf<String?>(null)
}

/** The storage page: its title, [content] (the list of places), and the last clearing's result; Back runs [onClose]. */
@Composable
fun StorageContent(
    state: StorageScreenState,
    manager: StorageManager,
    settings: StorageSettings,
    companion: CompanionController,
    onClose: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Keyed on manager, and StoragePage remembers its manager, so this measures once per page
    // visit. The IO dispatcher keeps the disk walk off the main thread.
    LaunchedEffect(manager) { state.entries.value = withContext(Dispatchers.IO) { manager.entries() } }
    Column(Modifier.closeOnBack(onClose).padding(4.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.storage_title), color = Color.White, style = MaterialTheme.typography.headlineMedium)
        Column(Modifier.widthIn(max = 560.dp).background(Color(0xFF1A2030), RoundedCornerShape(12.dp)).padding(16.dp)) {
            content()
            // Drawn after content(), so the result of a clear sits under the list inside the same
            // box.
            state.message.value?.let { Text(it, color = Color(0xFFB8C2D0)) }
        }
    }
}

/** Settings' storage page: each place the app keeps files with its size, OK on a cache clears it. */
@Composable
fun StoragePage(container: AppContainer, onClose: () -> Unit) {
    val context = LocalContext.current
    // Each object is remembered, so recompositions keep the same state, settings, manager and
    // controller.
    val state = remember { StorageScreenState() }
    val settings = remember { StorageSettings(context) }
    val manager = remember { StorageManager(settings) }
    val companion = remember { CompanionController(container.remoteServer) }
    val scope = rememberCoroutineScope()
    val first = remember { FocusRequester() }
    val listState = rememberLazyListState()
    val listFocus = remember { ItemListState() }
    // Built once per visit. The handler captures scope, manager, state and context, and any item
    // it gets must be a StorageEntry or the cast throws.
    val actions = remember {
        ItemListActions { item ->
            val entry = item as StorageEntry
            scope.launch {
                // Clearing comes first and the new measurement second, so the sizes on screen
                // reflect the clear. The freed byte count then goes into the message.
                val freed = withContext(Dispatchers.IO) { manager.clear(entry) }
                state.entries.value = withContext(Dispatchers.IO) { manager.entries() }
                state.message.value = context.getString(R.string.storage_cleared, Formatter.formatShortFileSize(context, freed))
            }
        }
    }
    // Row zero uses the page's shared first requester, which the open-time focus below targets;
    // every other row keeps its own requester, keyed by its entry's key.
    val row: @Composable (Any?, Any?, Any?) -> Any? = { item, index, rowActions ->
        val entry = item as StorageEntry
        val requester = remember(entry.key) { FocusRequester() }
        val label = stringResource(STORAGE_LABELS.getValue(entry.key))
        val clear = stringResource(R.string.storage_clear).takeIf { entry.clearable }
        ScreenContentLambda2(
            InputRowState(Formatter.formatShortFileSize(context, entry.bytes), entry.location.path, clear), label,
            if (entry.clearable) InputRowStyle.Destructive else InputRowStyle.Plain, if (index == 0) first else requester,
            { if (entry.clearable) (rowActions as ItemListActions).onSelect(entry) }, Modifier, 0, 3,
        ).invoke(currentComposer, 0)
        // Focus comes to the first place as the page opens.
        if (index == 0) LaunchedEffect(Unit) { first.requestFocus() }
    }
    // The key function gives each row its entry's key, so rows keep their identity when the list
    // is replaced after a clear.
    val list: @Composable () -> Unit = {
        // ItemList takes its row as a ComposableLambda, as the compiler makes of most composable lambdas.
        val rowLambda = row as? androidx.compose.runtime.internal.ComposableLambda
            ?: androidx.compose.runtime.internal.rememberComposableLambda(0x5702a9e1, true, row)
        ScreenContentLambda2(state.entries.value, { item: Any? -> (item as StorageEntry).key }, listState, listFocus, actions, rowLambda, 0, 1)
            .invoke(currentComposer, 0)
    }
    // Hands the shared state, the objects remembered above and the list lambda to the page's
    // frame.
    ScreenContentLambda2(state, manager, settings, companion, onClose, list, 0, 2).invoke(currentComposer, 0)
}

/**
 * Maps each entry key to its label resource. getValue throws for any key outside these five.
 */
private val STORAGE_LABELS = mapOf(
    "cache" to R.string.storage_cache, "sports" to R.string.storage_sports, "downloads" to R.string.storage_downloads,
    "recordings" to R.string.storage_recordings, "catalog" to R.string.storage_catalog,
)
