/*
 * Lists the content sources, each with an editable name field and a rename row, and saves a
 * changed name on the IO dispatcher. The composable owns the shared saving and status states, and
 * saveSourceRename writes them once the DAO call ends. A status is written only if nothing was
 * typed since the save began, which the typing flag tracks when passed in as active.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import java.util.concurrent.CancellationException
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private suspend fun saveSourceRename(
    container: AppContainer,
    sourceId: String,
    rename: String,
    startedAt: Long,
    settingsResources: Resources,
    savingName: MutableState<String?>,
    active: State<Boolean>,
    statusIsError: MutableState<Boolean>,
    statusKeptSinceMs: MutableState<Long?>,
    statusText: MutableState<String>,
) {
    val saved = try {
        container.contentDao.renameSource(sourceId, rename)
        true
    } catch (cancellation: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops; any other exception counts as a
        // failed save.
        throw cancellation
    } catch (e: Exception) {
        false
    }
    // Clears the marker only if it still holds this name: with saves of "A" then "B" in flight, A
    // finishing leaves "B" in place.
    if (savingName.value == rename) {
        savingName.value = null
    }
    if (!active.value) {
        statusIsError.value = !saved
        // A success keeps the click time; a failure clears it.
        statusKeptSinceMs.value = if (saved) startedAt else null
        statusText.value = settingsResources.getString(
            if (saved) R.string.audit_settings_editor_status_saved
            else R.string.audit_settings_editor_status_failed,
        )
    }
}

/**
 * The settings' source rows: each source's name, and a row that saves the name typed into it
 * (through saveSourceRename, with its status below).
 */
@androidx.compose.runtime.Composable
internal fun SourceNameRows(container: AppContainer, enabled: Boolean) {
    // Remembering the flow keeps one subscription across recompositions; until it emits, the list
    // is empty and the none text shows.
    val sources by androidx.compose.runtime.remember { container.contentDao.sources }.collectAsState(emptyList())
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val resources = androidx.compose.ui.platform.LocalContext.current.resources
    val savingName = androidx.compose.runtime.remember { mutableStateOf<String?>(null) }
    val typing = androidx.compose.runtime.remember { mutableStateOf(false) }
    val statusIsError = androidx.compose.runtime.remember { mutableStateOf(false) }
    val statusKeptSinceMs = androidx.compose.runtime.remember { mutableStateOf<Long?>(null) }
    val statusText = androidx.compose.runtime.remember { mutableStateOf("") }
    if (sources.isEmpty()) Text(stringResource(R.string.settings_sources_none), color = MutedColor)
    sources.forEach { source ->
        val name = androidx.compose.runtime.remember(source.id, source.name) { mutableStateOf(source.name) }
        // Each edit sets typing, which later blocks a finishing save from writing its status.
        InputRow(R.string.settings_source_name, name.value, enabled) { name.value = it; typing.value = true }
        ChoiceRow(resources.getString(R.string.settings_source_rename, source.name), "", enabled) {
            val typed = name.value.trim()
            // Trimmed before comparing: " Foo " against a stored "Foo" saves nothing, and neither
            // does an empty field.
            if (typed.isNotEmpty() && typed != source.name) {
                typing.value = false
                savingName.value = typed
                // Taken at the click, before the save starts.
                val startedAt = System.currentTimeMillis()
                scope.launch(Dispatchers.IO) {
                    saveSourceRename(container, source.id, typed, startedAt, resources, savingName, typing, statusIsError, statusKeptSinceMs, statusText)
                }
            }
        }
    }
    // Empty until a save writes a status, so nothing shows before then.
    if (statusText.value.isNotEmpty()) Text(statusText.value, color = if (statusIsError.value) ErrorColor else MutedColor)
}
