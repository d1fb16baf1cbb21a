/*
 * Coroutine block used with a launch. It runs RoleReadUpdate on the sync manager's dispatcher and
 * sets the shared roleRead flag afterwards.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.sync.RoleReadUpdate
import com.jalvarix.zeroandroid.data.sync.ViewModelCandidate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

// Runs the role update on the sync dispatcher, then marks the roles as read.
class RoleReadContinuation(
    private val roleRead: MutableState<Boolean>,
    private val container: AppContainer,
    private val candidates: List<ViewModelCandidate>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null candidate list returns at once, leaving roleRead untouched.
        if (candidates == null) return
        val syncManager = container.syncManager
        // withContext suspends until the update finishes, so the flag is set only after it has
        // run.
        withContext(syncManager.dispatcher, RoleReadUpdate(syncManager))
        roleRead.value = true
    }
}
