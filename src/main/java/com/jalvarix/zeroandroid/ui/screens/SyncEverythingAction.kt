/*
 * Toggles sync-everything by reading the page state, flipping its flag and handing the engine call
 * to runParticipationChange. That call also receives the busy flag, the message state, the page
 * lifetime, the tour, the recovery controller and every dialog and panel state held here. The
 * engine call runs inside the lambda with the tour context that runParticipationChange supplies,
 * so that helper controls when and how the switch changes.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalvarix.zeroandroid.data.sync.AndroidSyncEngine
import com.jalvarix.zeroandroid.data.sync.ConflictPolicy
import com.jalvarix.zeroandroid.data.sync.SyncPageState
import kotlinx.coroutines.CoroutineScope

// Presentation action for the categorical Sync Everything switch.

internal class SyncEverythingAction(
    private val participationView: State<SyncPageState>,
    private val engine: AndroidSyncEngine,
    private val operationScope: CoroutineScope,
    private val participationBusy: MutableState<Boolean>,
    private val participationMessage: MutableState<String?>,
    private val pageLifetime: SyncPageLifetime,
    private val tour: SyncTourPageTour,
    private val recovery: SyncRecoveryController,
    private val renameDialog: MutableState<GridSlot?>,
    private val deviceOptions: MutableState<SyncDevice?>,
    private val removeDialog: MutableState<SyncDevice?>,
    private val turnOffDialog: MutableState<Boolean>,
    private val conflictDialog: MutableState<Pair<SyncDevice, String>?>,
    private val myListDialog: MutableState<MyListSyncTarget?>,
    private val diagnosticsOpen: MutableState<Boolean>,
    private val playlistsOpen: MutableState<Boolean>,
    private val peerPage: MutableState<PeerPageState?>,
) : () -> Unit {
    override fun invoke() {
        // The snapshot is read once, so the new value and the disagreement check both come from
        // the same state.
        val view = participationView.value
        val nextEnabled = !view.syncEverything
        // A disagreement can only arise when turning the switch on. It exists when some disabled,
        // optional category asks before overwriting differing data and its remote copy is not
        // known to match; a null remoteDiffers counts as differing.
        val hasDisagreement = !view.syncEverything &&
            view.categories.any { device ->
                val state = device.category
                !device.enabled && !state.isRequired() &&
                    device.remoteDiffers != false &&
                    state.conflictPolicy() == ConflictPolicy.ASK_IF_DIFFERENT
            }
        runParticipationChange(
            operationScope,
            participationBusy,
            participationMessage,
            engine,
            pageLifetime,
            tour,
            recovery,
            renameDialog,
            deviceOptions,
            removeDialog,
            turnOffDialog,
            conflictDialog,
            myListDialog,
            diagnosticsOpen,
            playlistsOpen,
            peerPage,
            hasDisagreement,
            "settings:sync:everything",
            null,
        ) { tourContext ->
            engine.setSyncEverything(
                enabled = nextEnabled,
                tourContext = tourContext
            )
        }
    }
}
