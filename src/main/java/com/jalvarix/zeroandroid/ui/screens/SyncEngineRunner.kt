/*
 * Runs one sync on the IO dispatcher and swallows any ordinary exception it throws.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.sync.SyncEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

suspend fun syncEngineRunner(syncEngine: SyncEngine) {
    try {
        withContext(Dispatchers.IO) { syncEngine.sync() }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Sync failures are ignored here.
    }
}
