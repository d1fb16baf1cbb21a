/*
 * Runs one sync on the engine and records whether its failure calls for an app update. The finally
 * block clears the sync request flag even when the run throws or is cancelled.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.data.network.NetworkError
import com.jalvarix.zeroandroid.data.network.NetworkException
import com.jalvarix.zeroandroid.data.sync.AndroidSyncEngine
import kotlinx.coroutines.CoroutineScope

class SyncRunCoroutine(
    private val engine: AndroidSyncEngine,
    private val updateRequiredByRun: MutableState<Boolean>,
    private val syncRequested: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val error = engine.runSync().exceptionOrNull()
            // Set to true only when isUpdateRequired accepts the error and the error is not a
            // NetworkError already marked as handled.
            updateRequiredByRun.value =
                NetworkException.isUpdateRequired(error) &&
                    !(error is NetworkError && error.isHandled())
        } finally {
            syncRequested.value = false
        }
    }
}
