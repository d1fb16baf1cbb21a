/*
 * Runs one sync check and, when the returned failure is not suppressed, posts a SyncStatusMessage
 * built from the error and the peer's feature flag; checkingAgain is reset afterwards.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.data.sync.SyncEngine
import com.jalvarix.zeroandroid.data.sync.SyncErrors

suspend fun syncStatusCoroutine(
    engine: SyncEngine,
    peer: SyncPeerPowers,
    statusMessage: MutableState<SyncStatusMessage?>,
    checkingAgain: MutableState<Boolean>
): Unit {
    try {
        // onFailure only sees a failed Result. An exception thrown by checkNow itself skips the
        // message and propagates after the finally block.
        engine.checkNow().onFailure { err ->
            if (!SyncErrors.isSuppressed(err)) {
                statusMessage.value = SyncStatusMessage(
                    SyncMessages.describe(err, peer.hasFeature, 2),
                    true
                )
            }
        }
    } finally {
        // Runs on success, failure, thrown exception or cancellation, so the checking flag is
        // always cleared.
        checkingAgain.value = false
    }
}
