/*
 * Runs the turn-off when the user confirms the dialog. It marks the dialog state as submitting,
 * then launches TurnOffJob in the given scope with the dialog and the shared states, so a confirm
 * that arrives while submitting is ignored.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.data.sync.AndroidSyncEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Confirming the turn-off job. */
class ConfirmTurnOffAction(
    private val turnOffDialog: MutableState<TurnOffDialogState?>,
    private val statusMessage: MutableState<String?>,
    private val pendingFocusKey: MutableState<String?>,
    private val engine: AndroidSyncEngine,
    private val operationScope: CoroutineScope,
) : () -> Unit {

    override fun invoke() {
        val dialog = turnOffDialog.value ?: return
        if (dialog.submitting) return // already submitting
        // The flag is set before launching, so a second tap that comes before the job runs hits
        // the check above and returns.
        turnOffDialog.value = dialog.copy(submitting = true)
        operationScope.launch {
            TurnOffJob(dialog, engine, turnOffDialog, statusMessage, pendingFocusKey).run()
        }
    }
}
