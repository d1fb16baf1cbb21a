/*
 * Runs the owner's pairing poll on the owner's dispatcher, forwarding the constructor arguments
 * unchanged, and returns the resulting connection or null.
 */
package com.jalvarix.zeroandroid.data.sync

import kotlinx.coroutines.withContext

internal class PairingPoller(
    private val owner: PairingHost,
    private val pairingCode: String,
    private val deviceName: String,
    private val pollTimeoutMs: Long?,
    private val pollIntervalMs: Long,
    private val onStatus: ((String) -> Unit)?,
) {
    suspend fun poll(scope: PairingSession): SyncConnection? {
        // withContext suspends the caller until polling completes, and any exception thrown by
        // pollPairing propagates out of poll.
        var result: SyncConnection? = withContext(owner.dispatcher) {
            owner.pollPairing(
                pairingCode = pairingCode,
                deviceName = deviceName,
                pollTimeoutMs = pollTimeoutMs,
                pollIntervalMs = pollIntervalMs,
                onStatus = onStatus,
                scope = scope,
            )
        }
        return result
    }
}
