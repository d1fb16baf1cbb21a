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
 * profile other than the main one, its deletion.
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
    var rename by remember { mutableStateOf("") }
    val mainName = stringResource(R.string.profiles_main)
    fun nameOf(profile: Profile) = profile.name.ifBlank { mainName }
    fun act(done: String?, action: suspend () -> Boolean, failed: String = "") {
        scope.launch { state.message = if (action()) done?.let { it to false } else failed to true }
    }
    val current = state.snapshot().firstOrNull { it.isCurrent }
    // Numbered rows (RowContentRenderer): the active profile in the accent with its marks, a locked one with its PIN word.
    state.snapshot().forEachIndexed { index, profile ->
        val label = if (profile.hasPin) "${nameOf(profile)} · ${stringResource(R.string.profiles_locked)}" else nameOf(profile)
        RendererRow(RowContentRenderer(index + 1, profile.isCurrent, label), enabled) {
            if (!profile.isCurrent) {
                act(resources.getString(R.string.profiles_switched, nameOf(profile)), {
                    repository.switchProfile(profile.id, pin).also { if (it) pin = "" }
                }, resources.getString(R.string.profiles_wrong_pin, nameOf(profile)))
            }
        }
    }
    InputRow(R.string.profiles_pin, pin, enabled, secret = true) { typed -> pin = typed.filter(Char::isDigit) }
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
    InputRow(R.string.profiles_rename, rename, enabled) { rename = it }
    ChoiceRow(R.string.profiles_rename_save, current?.let(::nameOf) ?: "", enabled) {
        val name = rename
        val id = current?.id ?: return@ChoiceRow
        act(resources.getString(R.string.profiles_renamed), { name.isNotBlank() && repository.renameProfile(id, name).let { rename = ""; true } },
            resources.getString(R.string.profiles_name_needed))
    }
    if (current != null && !current.isDefault()) {
        ChoiceRow(R.string.profiles_delete, nameOf(current), enabled) {
            act(resources.getString(R.string.profiles_deleted), { repository.deleteProfile(current.id); true })
        }
    }
    state.message?.let { (text, isError) -> Text(text, color = if (isError) ErrorColor else MutedColor) }
}
