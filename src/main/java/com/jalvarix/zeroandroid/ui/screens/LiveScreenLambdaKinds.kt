package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.profiles.Profile
import com.jalvarix.zeroandroid.data.profiles.ProfileRepository
import com.jalvarix.zeroandroid.data.sync.PlaylistSyncInfo
import com.jalvarix.zeroandroid.data.sync.SyncCategory
import com.jalvarix.zeroandroid.data.sync.SyncContentOptions
import com.jalvarix.zeroandroid.data.sync.SyncEngine
import com.jalvarix.zeroandroid.data.sync.SyncEvent
import com.jalvarix.zeroandroid.data.sync.SyncItemDisabled
import com.jalvarix.zeroandroid.data.sync.SyncItemDisabling
import com.jalvarix.zeroandroid.data.sync.SyncItemEnabled
import com.jalvarix.zeroandroid.data.sync.SyncItemEnabling
import com.jalvarix.zeroandroid.data.sync.SyncItemState
import com.jalvarix.zeroandroid.data.sync.SyncLimitException
import com.jalvarix.zeroandroid.ui.components.FieldController
import com.jalvarix.zeroandroid.ui.focus.FocusRecoveryRegistry
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The settings, profile and sync bodies that the live screen's merged lambdas (LiveScreenLambda
// cases 2 to 5, LiveScreenComposable kinds 1 and 2) carry beside the live ones: the types and calls
// those bodies make, in their plainest working form.

object FieldSubmitHelper {
    /**
     * A settings text field submitted: the keyboard hides, [onSubmit] runs, the field stops editing
     * and focus goes to [focusKey] (or [focus]). The other states are the editor's and stay.
     */
    @JvmStatic
    fun submitField(
        field: FieldController, onSubmit: () -> Any?, registry: FocusRecoveryRegistry?, keyboard: SoftwareKeyboardController?, focusKey: String,
        editing: MutableState<*>, s1: MutableState<*>, s2: MutableState<*>, s3: MutableState<*>, s4: MutableState<*>, s5: MutableState<*>,
        s6: MutableState<*>, s7: MutableState<*>, s8: MutableState<*>, focus: FocusRequester,
    ) {
        keyboard?.hide()
        onSubmit()
        field.editing.value = false
        if (registry?.requestFocus(focusKey) != true) runCatching { focus.requestFocus() }
    }
}

/** A profile being edited: the profile as saved, and as edited so far. */
class ProfileEditState(val saved: Profile) {
    val edited = mutableStateOf(saved)

    fun hasUnsavedChanges(): Boolean = edited.value.name != saved.name
}

/** Where the profile editor lives: closes it when the work is done. */
fun interface ProfileEditorHost {
    fun close()
}

/** Saves the edited profile; on success it becomes the shown one and the editor closes. */
class ProfileSaveTask(
    private val repository: ProfileRepository, private val edit: ProfileEditState, private val resources: Resources, private val isSaving: State<*>,
    private val scope: CoroutineScope, private val onProfileSelected: (Any?) -> Any?, private val busy: MutableState<Any?>,
    private val saveError: MutableState<Any?>, private val pendingDiscardProfile: MutableState<Any?>, private val showDiscardDialog: MutableState<Any?>,
    private val host: ProfileEditorHost, private val onDismiss: (Any?) -> Any?, private val lastSavedAtMs: MutableState<Any?>,
    private val isSavingState: MutableState<Any?>, private val pendingAction: MutableState<Any?>, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        busy.value = true
        saveError.value = null
        runCatching { edit.edited.value.let { repository.renameProfile(it.id, it.name) } }
            .onSuccess {
                lastSavedAtMs.value = System.currentTimeMillis()
                onProfileSelected(edit.edited.value)
                host.close()
            }
            .onFailure { saveError.value = it.message ?: resources.getString(R.string.profile_save_failed) }
        busy.value = false
    }
}

/** Switches to [profile]: unsaved edits are dropped, the discard prompt closes, the editor closes. */
class ProfileSwitchTask(
    private val repository: ProfileRepository, private val profile: Profile, private val edit: ProfileEditState, private val resources: Resources,
    private val busy: MutableState<Any?>, private val saveError: MutableState<Any?>, private val pendingDiscardProfile: MutableState<Any?>,
    private val showDiscardDialog: MutableState<Any?>, private val host: ProfileEditorHost, private val onDismiss: (Any?) -> Any?,
    private val lastSavedAtMs: MutableState<Any?>, private val isSavingState: MutableState<Any?>, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        busy.value = true
        pendingDiscardProfile.value = null
        showDiscardDialog.value = false
        runCatching { repository.switchProfile(profile.id, null) }
            .onSuccess { switched -> if (switched) host.close() else saveError.value = resources.getString(R.string.profiles_wrong_pin, profile.name) }
            .onFailure { saveError.value = it.message ?: resources.getString(R.string.profile_save_failed) }
        busy.value = false
    }
}

/** Kind 8: the switch to a profile that waits for the user to discard the unsaved edits; it asks, and runs once they agree. */
class ProfileLambda(
    private val profile: Profile, private val edit: ProfileEditState, private val scope: CoroutineScope, private val repository: ProfileRepository,
    private val resources: Resources, private val busy: MutableState<Any?>, private val saveError: MutableState<Any?>,
    private val pendingDiscardProfile: MutableState<Any?>, private val showDiscardDialog: MutableState<Any?>, private val host: ProfileEditorHost,
    private val onDismiss: (Any?) -> Any?, private val lastSavedAtMs: MutableState<Any?>, private val isSavingState: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    init {
        pendingDiscardProfile.value = profile
        showDiscardDialog.value = true
    }

    override fun invoke() {
        scope.launch {
            ProfileSwitchTask(repository, profile, edit, resources, busy, saveError, pendingDiscardProfile, showDiscardDialog, host, onDismiss, lastSavedAtMs, isSavingState, null)(this)
        }
    }
}

/** Whether the profile list picks profiles (for a bulk action) or opens them. */
sealed class ProfileSelectionMode

class ProfileSelectionModeActive(@JvmField val enabled: Boolean) : ProfileSelectionMode()

/** A profile picked in the profile list; a [pinned] pick stays when the list is cleared. */
data class ProfileSelection @JvmOverloads constructor(val id: String, @JvmField val pinned: Boolean = false) {
    constructor(profile: Profile, pinned: Boolean?) : this(profile.id, pinned == true)
}

/** The profile settings page: the profiles picked so far. */
class ProfileSettingsState {
    val selected = mutableStateOf<Set<String>>(emptySet())
}

/** The sync page's items: each item's state, the keys being turned on or off, and the scope their work runs in. */
class SyncItemsController(private val engine: SyncEngine, @JvmField val scope: CoroutineScope) {
    @JvmField val itemStates: MutableState<Map<String, SyncItemState>> = mutableStateOf(emptyMap())
    @JvmField val pendingKeysState: MutableState<Set<String>> = mutableStateOf(emptySet())

    /** The badges the page gives its rows, by row id. */
    @JvmField val badges: MutableState<Map<String, SyncBadge>> = mutableStateOf(emptyMap())

    /** How [item]'s row stands: its sync status, and whether it is being turned on or off now. */
    fun statusFor(item: SyncEvent): SyncItemStatus =
        SyncItemStatus(item.status, item.itemKey?.let { itemStates.value[it] }.let { it == SyncItemEnabling || it == SyncItemDisabling })

    fun pendingKeys(): Set<String> = pendingKeysState.value

    /** Whether [event]'s item can be turned on or off now, and whether it is on. */
    fun toggleStatus(event: SyncEvent): SyncToggleStatus? {
        val key = event.itemKey ?: return null
        return when (itemStates.value[key]) {
            SyncItemEnabled -> SyncToggleStatus(true, true)
            null, SyncItemDisabled -> SyncToggleStatus(true, false)
            else -> SyncToggleStatus(false, false)
        }
    }

    internal fun apply(key: String, on: Boolean) = engine.store.setCategory(SyncCategory.valueOf(key), on)
}

class SyncToggleStatus(@JvmField val toggleable: Boolean, @JvmField val active: Boolean)

/** Turns sync item [key] on (or off, when [removeOnError] is false); on failure its state goes back to [previous]. */
class SyncToggleTask(
    private val controller: SyncItemsController, private val previous: SyncItemState?, private val key: String, private val removeOnError: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val on = removeOnError
        val result = runCatching { controller.apply(key, on) }
        controller.itemStates.value = controller.itemStates.value.toMutableMap().apply {
            if (result.isSuccess) put(key, if (on) SyncItemEnabled else SyncItemDisabled)
            else if (previous == null) remove(key) else put(key, previous)
        }
        controller.pendingKeysState.value = controller.pendingKeysState.value - key
    }
}

/** A text from the app's resources with its format arguments. */
class ResourceText(val id: Int, val args: List<Any?>) {
    fun resolve(resources: Resources): String = resources.getString(id, *args.toTypedArray())
}

/** A notice on the sync page; [warning] ones show in the warning colour. */
class SyncNotice(val text: ResourceText, val warning: Boolean)

/** The sync page shows the summary of [event]. */
class SyncSummaryContent(val event: SyncEvent, val notice: SyncNotice?, @Suppress("UNUSED_PARAMETER") flags: Int)

/** The sync page shows the details of [event]. */
class SyncDetailsContent(val event: SyncEvent)

/** The sync page asks which playlist of this device [event]'s playlist goes into. */
class ChooseLocalPlaylistContent(val event: SyncEvent)

object SyncActions {
    /**
     * Adds [event]'s playlist to sync ([options] of it) and syncs: [errorText] holds its id while
     * this runs, the page then shows its summary and [onSyncComplete] hears of it; a failure shows in [notice].
     */
    @JvmStatic
    fun startSync(
        resources: Resources, scope: CoroutineScope, onSyncComplete: (Any?) -> Any?, dismissed: MutableState<Any?>, errorText: MutableState<Any?>,
        content: MutableState<Any?>, notice: MutableState<Any?>, onConfirm: (Any?) -> Any?, container: AppContainer, engine: SyncEngine,
        draft: MutableState<Any?>, event: SyncEvent, playlist: PlaylistSyncInfo, options: SyncContentOptions,
    ) {
        errorText.value = event.id
        scope.launch {
            val result = runCatching {
                container.syncManager.addPlaylist(event.id, options.primaryEnabled, options.secondaryEnabled)
                engine.sync()
            }
            errorText.value = null
            result.exceptionOrNull()?.let { error ->
                notice.value = if (error is SyncLimitException) SyncNotice(ResourceText(R.string.sync_playlists_limit, listOf(error.limit)), true)
                else SyncNotice(ResourceText(R.string.sync_item_failed, listOf(error.message ?: resources.getString(R.string.sync_failed))), true)
            }
            if (result.isSuccess) {
                content.value = SyncSummaryContent(event, null, 0)
                draft.value = null
                onSyncComplete(event)
            }
        }
    }
}
