package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import java.util.concurrent.CancellationException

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
        throw cancellation
    } catch (e: Exception) {
        false
    }
    // Clears the pending name only if no newer rename has replaced it.
    if (!saved && savingName.value == rename) {
        savingName.value = null
    }
    // Status is written only when not active; success keeps startedAt, failure clears it.
    if (!active.value) {
        statusIsError.value = !saved
        statusKeptSinceMs.value = if (saved) startedAt else null
        statusText.value = settingsResources.getString(
            if (saved) R.string.audit_settings_editor_status_saved
            else R.string.audit_settings_editor_status_failed,
        )
    }
}
