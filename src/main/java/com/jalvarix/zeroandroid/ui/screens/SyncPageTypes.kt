package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.network.NetworkException
import com.jalvarix.zeroandroid.data.sync.AndroidSyncEngine
import com.jalvarix.zeroandroid.data.sync.SyncLockedException
import com.jalvarix.zeroandroid.data.sync.SyncNotConnectedException
import com.jalvarix.zeroandroid.data.sync.SyncRow
import com.jalvarix.zeroandroid.data.sync.SyncTargetError
import com.jalvarix.zeroandroid.data.sync.SyncUnsupportedException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The sync settings page's state types and the actions behind its rows.

/** A line of the sync page's status: a string resource, shown as an error or as news. */
data class SyncStatusMessage(val message: Int, val isError: Boolean)

object SyncMessages {
    /**
     * What a failed sync or check tells the user: an unreachable server, a device the space no
     * longer knows, an app too old for the server, a server without sync ([hasFeature] false).
     * [defaults] is the caller's default-argument mask; nothing reads it.
     */
    fun describe(error: Throwable, hasFeature: Boolean, @Suppress("UNUSED_PARAMETER") defaults: Int): Int = when {
        error is SyncLockedException -> R.string.sync_paywall_body
        NetworkException.isUpdateRequired(error) -> R.string.sync_status_update
        error is NetworkException && (error.status == 401 || error.status == 403) || error is SyncNotConnectedException -> R.string.sync_status_signed_out
        error is IOException && error !is NetworkException -> R.string.sync_status_unreachable
        !hasFeature || error is SyncUnsupportedException -> R.string.sync_status_unsupported
        else -> R.string.sync_status_failed
    }
}

/** The settings page's hold on sync: locked while a sync runs, so the page's changes wait for it. */
class SyncSession(private val engine: AndroidSyncEngine) {
    fun setLocked(locked: Boolean) = engine.setLocked(locked)
}

/** The "turn off sync" confirmation: whether it also deletes the space, and whether it is being carried out. */
data class TurnOffDialogState(val deleteSpace: Boolean, val submitting: Boolean = false)

/**
 * Turns sync off as [dialog] asks. On success the dialog closes and focus goes to the start row;
 * on failure the dialog stays open for another try and [statusMessage] tells why.
 */
class TurnOffJob(
    private val dialog: TurnOffDialogState,
    private val engine: AndroidSyncEngine,
    private val turnOffDialog: MutableState<TurnOffDialogState?>,
    private val statusMessage: MutableState<String?>,
    private val pendingFocusKey: MutableState<String?>,
) {
    suspend fun run() {
        try {
            engine.turnOff(dialog.deleteSpace)
            turnOffDialog.value = null
            statusMessage.value = null
            pendingFocusKey.value = "settings:sync:start"
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            turnOffDialog.value = dialog.copy(submitting = false)
            statusMessage.value = e.message ?: e.toString()
        }
    }
}

/** A change the page makes to one of its rows. */
interface SyncRowChange {
    val row: SyncRow
}

/** Whether the page is still shown: work that ends later leaves its messages alone once it is not. */
class SyncPageLifetime {
    @Volatile
    var active: Boolean = true
}

/** The sync tour the page was opened from, if any; its step goes with the changes the page makes. */
class SyncTourPageTour(val context: String?)

/** The row whose change failed last, so the page can offer it again. */
class SyncRecoveryController {
    val failedKey: MutableState<String?> = mutableStateOf(null)
}

/** A device of the space as the page shows it. */
data class SyncDevice(val id: String, val name: String, val current: Boolean) {
    companion object {
        val THIS_DEVICE = SyncDevice("", "", current = true)
    }
}

/** Dialog targets of the page's device grid, "my list" choice and a peer's page. */
data class GridSlot(val index: Int)

data class MyListSyncTarget(val listId: String)

data class PeerPageState(val device: SyncDevice)

/**
 * Runs a change of this device's participation in sync. A change that may meet other values in
 * the space ([hasDisagreement]) asks first, through [conflictDialog]; otherwise every dialog
 * closes, [busy] holds while [change] runs with the tour's context, and a failure goes to
 * [message] and to [recovery].
 */
internal fun runParticipationChange(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
    @Suppress("UNUSED_PARAMETER") engine: AndroidSyncEngine,
    pageLifetime: SyncPageLifetime,
    tour: SyncTourPageTour,
    recovery: SyncRecoveryController,
    renameDialog: MutableState<GridSlot?>,
    deviceOptions: MutableState<SyncDevice?>,
    removeDialog: MutableState<SyncDevice?>,
    turnOffDialog: MutableState<Boolean>,
    conflictDialog: MutableState<Pair<SyncDevice, String>?>,
    myListDialog: MutableState<MyListSyncTarget?>,
    diagnosticsOpen: MutableState<Boolean>,
    playlistsOpen: MutableState<Boolean>,
    peerPage: MutableState<PeerPageState?>,
    hasDisagreement: Boolean,
    focusKey: String,
    device: SyncDevice?,
    change: suspend (String?) -> Unit,
) {
    if (busy.value) return
    if (hasDisagreement) {
        conflictDialog.value = (device ?: SyncDevice.THIS_DEVICE) to focusKey
        return
    }
    renameDialog.value = null
    deviceOptions.value = null
    removeDialog.value = null
    turnOffDialog.value = false
    conflictDialog.value = null
    myListDialog.value = null
    diagnosticsOpen.value = false
    playlistsOpen.value = false
    peerPage.value = null
    busy.value = true
    message.value = null
    scope.launch {
        try {
            change(tour.context)
            recovery.failedKey.value = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (pageLifetime.active) {
                message.value = e.message ?: e.toString()
                recovery.failedKey.value = focusKey
            }
        } finally {
            busy.value = false
        }
    }
}

/** An entry of an editable list on screen. */
data class ScreenItem(val value: String)

object ScreenStateUpdater {
    /**
     * Hands an edited list on: the chosen [value] counts only when the list holds it; [results]
     * hears whether this was the last screen, the error and the value taken.
     */
    fun update(
        finalScreen: Boolean,
        results: (Boolean, SyncTargetError?, String?) -> Unit,
        accepted: MutableState<String?>,
        items: List<ScreenItem>,
        error: SyncTargetError?,
        value: String?,
    ) {
        val taken = value?.takeIf { chosen -> items.any { it.value == chosen } }
        accepted.value = taken
        results(finalScreen, error ?: SyncTargetError.NOT_LISTED.takeIf { taken == null }, taken)
    }
}
