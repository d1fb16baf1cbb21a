package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.profiles.Profile
import com.jalvarix.zeroandroid.data.profiles.ProfileName
import com.jalvarix.zeroandroid.data.settings.ProfileHelper
import com.jalvarix.zeroandroid.data.settings.SettingsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The active profile's id, as it changes (the choices kept per profile are stored under its keys). */
class ActiveProfileFlow(store: SettingsStore) :
    Flow<String> by (store.preferences.map { it[SettingsStore.ACTIVE_PROFILE] ?: ProfileHelper.DEFAULT_ID }.distinctUntilChanged())

/** What the profiles rows show: the profiles as last read, and the outcome of the last action. */
class ProfilesScreenState {
    var profiles by mutableStateOf<List<Profile>>(emptyList())
    var message by mutableStateOf<Pair<String, Boolean>?>(null)

    fun snapshot(): List<Profile> = profiles
}

/**
 * The settings' profile rows: each profile (OK switches to it; a profile with a PIN takes the one
 * typed in the PIN row), then the active profile's PIN, a new profile, a new name and, for a
 * profile other than the main one, its deletion. A profile tapped goes through the first commit's
 * profile list (LiveScreenComposable kind 2, which opens it: the switch of LiveScreenLambda case 4);
 * the new name is the profile editor's (ScreenLambda2 kind 20, saved by LiveScreenLambda case 3,
 * closed by ScreenLambda2 kind 22), and a switch while a new name is typed asks first to discard it
 * (ScreenLambda2 kind 25 keeps it). The active profile is ScreenLambda3 kind 28's.
 */
@Composable
internal fun ProfileRows(container: AppContainer, enabled: Boolean) {
    val repository = container.profileRepository
    val state = remember { ProfilesScreenState() }
    state.profiles = repository.profiles.collectAsState(emptyList()).value
    val scope = rememberCoroutineScope()
    val resources = LocalContext.current.resources
    var pin by remember { mutableStateOf("") }
    var newName by remember { mutableStateOf("") }
    // The editor's and the profile list's states, as the first commit's kinds take them.
    val busy = remember { mutableStateOf<Any?>(false) }
    val saveError = remember { mutableStateOf<Any?>(null) }
    val pendingDiscardProfile = remember { mutableStateOf<Any?>(null) }
    val showDiscardDialog = remember { mutableStateOf<Any?>(false) }
    val pendingAction = remember { mutableStateOf<Any?>(null) }
    val lastSavedAtMs = remember { mutableStateOf<Any?>(null) }
    val listStates = remember { List(6) { mutableStateOf<Any?>(null) } }
    val pickState = remember { ProfileSettingsState() }
    val mainName = stringResource(R.string.profiles_main)
    fun nameOf(profile: Profile) = profile.name.ifBlank { mainName }
    fun act(done: String?, action: suspend () -> Boolean, failed: String = "") {
        saveError.value = null
        scope.launch { state.message = if (action()) done?.let { it to false } else failed to true }
    }
    var currentId: String? = null
    ScreenLambda3(ProfileHolder { state.snapshot().firstOrNull { it.isCurrent } }, state.snapshot(), { id: Any? -> currentId = id as String }, 28)()
    val current = state.snapshot().firstOrNull { it.id == currentId }
    val editor = remember(current?.id) { ProfileState(mutableStateOf(""), mutableStateOf(""), current ?: Profile(ProfileHelper.DEFAULT_ID, "")) }
    val slot = remember { ProfileSlot(mutableStateOf(null)) }
    val entry = remember(editor) { ProfileEntry { editor.name.value = "" } }
    // The profile editor over the active profile: its new name, when one is typed, is the unsaved edit.
    fun editOf(profile: Profile) = ProfileEditState(profile).apply {
        editor.name.value.trim().takeIf { it.isNotEmpty() }?.let { edited.value = Profile(profile.id, it, profile.isCurrent, profile.hasPin) }
    }
    fun host(done: () -> Unit) = ProfileEditorHost { ScreenLambda2(22, slot, entry).invoke(); done() }
    val noDismiss = { _: Any? -> Unit }
    fun switchTo(profile: Profile) {
        if (profile.isCurrent) return
        if (profile.hasPin) {
            // No kind takes a PIN: the protected profile opens with the one typed in the PIN row.
            act(resources.getString(R.string.profiles_switched, nameOf(profile)), {
                repository.switchProfile(profile.id, pin).also { if (it) pin = "" }
            }, resources.getString(R.string.profiles_wrong_pin, nameOf(profile)))
            return
        }
        state.message = null
        val switched = host { state.message = resources.getString(R.string.profiles_switched, nameOf(profile)) to false }
        LiveScreenLambda(profile, editOf(current ?: profile), busy, busy, scope, repository, resources, saveError, pendingDiscardProfile,
            showDiscardDialog, switched, noDismiss, lastSavedAtMs, busy, pendingAction, 4).invoke()
    }
    // Numbered rows (RowContentRenderer): the active profile in the accent with its marks, a locked one with its PIN word.
    state.snapshot().forEachIndexed { index, profile ->
        val label = if (profile.hasPin) "${nameOf(profile)} · ${stringResource(R.string.profiles_locked)}" else nameOf(profile)
        RendererRow(RowContentRenderer(index + 1, profile.isCurrent, label), enabled) {
            LiveScreenComposable(ProfileSelectionModeActive(false), pickState, state.snapshot(), resources, busy, listStates[0], listStates[1],
                listStates[2], listStates[3], listStates[4], listStates[5], { opened: Any? -> switchTo(opened as Profile) }, 2).invoke(profile)
        }
    }
    if (showDiscardDialog.value == true) {
        (pendingDiscardProfile.value as? Profile)?.let { target ->
            ChoiceRow(resources.getString(R.string.profiles_discard, nameOf(target)), "", enabled) { (pendingAction.value as? () -> Any?)?.invoke() }
            ChoiceRow(R.string.profiles_keep_name, "", enabled) {
                ScreenLambda2(25, ProfileDismissHolder { showDiscardDialog.value = false; pendingDiscardProfile.value = null }, pendingAction).invoke()
            }
        }
    }
    // The PIN keeps the digits typed: the characters that pass the first commit's digits check (SwitchFunction1 kind 12).
    InputRow(R.string.profiles_pin, pin, enabled, secret = true) { typed -> pin = typed.filter { SwitchFunction1(12)(it.toString()) as Boolean } }
    ChoiceRow(R.string.profiles_set_pin, "", enabled) {
        val typed = pin
        act(resources.getString(R.string.profiles_pin_set), { typed.length >= 4 && repository.setPin(typed).let { pin = ""; true } },
            resources.getString(R.string.profiles_pin_needed))
    }
    if (current?.hasPin == true) {
        ChoiceRow(R.string.profiles_remove_pin, "", enabled) { act(resources.getString(R.string.profiles_pin_removed), { repository.setPin(null); true }) }
    }
    InputRow(R.string.profiles_new_name, newName, enabled) { newName = it }
    ChoiceRow(R.string.profiles_add, "", enabled) {
        val name = newName
        act(resources.getString(R.string.profiles_added), { name.isNotBlank() && repository.addProfile(name).let { newName = ""; true } },
            resources.getString(R.string.profiles_name_needed))
    }
    InputRow(R.string.profiles_rename, editor.name.value, enabled) { typed ->
        ScreenLambda2(20, editor, ProfileName(typed)).invoke()
        slot.activeEntry.value = entry
    }
    ChoiceRow(R.string.profiles_rename_save, current?.let(::nameOf) ?: "", enabled) {
        val edit = current?.let(::editOf) ?: return@ChoiceRow
        if (editor.name.value.isBlank()) {
            state.message = resources.getString(R.string.profiles_name_needed) to true
            return@ChoiceRow
        }
        state.message = null
        LiveScreenLambda(edit, scope, busy, repository, resources, busy, { _: Any? -> state.message = resources.getString(R.string.profiles_renamed) to false },
            saveError, pendingDiscardProfile, showDiscardDialog, host {}, noDismiss, lastSavedAtMs, busy, pendingAction, 3).invoke()
    }
    if (current != null && !current.isDefault()) {
        ChoiceRow(R.string.profiles_delete, nameOf(current), enabled) {
            act(resources.getString(R.string.profiles_deleted), { repository.deleteProfile(current.id); true })
        }
    }
    state.message?.let { (text, isError) -> Text(text, color = if (isError) ErrorColor else MutedColor) }
    (saveError.value as? String)?.let { Text(it, color = ErrorColor) }
}
