/*
 * Coroutine body that locks the SyncSession when syncLocked is true; false never unlocks it.
 */
package com.jalvarix.zeroandroid.ui.screens

import kotlinx.coroutines.CoroutineScope

class SessionSyncLockCoroutine(
    private val syncLocked: Boolean,
    private val session: SyncSession,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (syncLocked) {
            session.setLocked(true)
        }
    }
}
