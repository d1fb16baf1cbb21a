/*
 * Packs many small screen callbacks into one no-argument function object: a constructor stores
 * three captured values and an integer selector, and invoke casts the values back to the types the
 * chosen branch needs and runs it. The values are fixed at construction, so a branch sees live
 * data only through the states, flows and models it captured.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalvarix.zeroandroid.data.StoreListing
import com.jalvarix.zeroandroid.data.entitlements.EntitlementState
import com.jalvarix.zeroandroid.data.profiles.Profile
import com.jalvarix.zeroandroid.data.settings.AccentSetting
import com.jalvarix.zeroandroid.data.settings.LiveUpDownKeyMode
import com.jalvarix.zeroandroid.data.settings.MenuAction
import com.jalvarix.zeroandroid.data.settings.SettingOption
import com.jalvarix.zeroandroid.data.settings.SettingPreset
import com.jalvarix.zeroandroid.data.settings.SurroundSound
import com.jalvarix.zeroandroid.data.sports.SportsBrowseState
import com.jalvarix.zeroandroid.data.sports.SportsFilterChoice
import com.jalvarix.zeroandroid.data.sports.SportsScopeChoice
import com.jalvarix.zeroandroid.data.sports.SportsTeam
import com.jalvarix.zeroandroid.data.sports.SportsTeamChoicesRepository
import com.jalvarix.zeroandroid.data.sync.SyncOption
import com.jalvarix.zeroandroid.data.sync.SyncProvider
import com.jalvarix.zeroandroid.data.sync.SyncSelection
import com.jalvarix.zeroandroid.ui.UiSettings
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.AppPalette
import com.jalvarix.zeroandroid.ui.m3u.ApplyPlaylistJob
import com.jalvarix.zeroandroid.ui.m3u.M3uApplyStatus
import com.jalvarix.zeroandroid.ui.m3u.M3uSettingsViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import java.time.Instant

/**
 * Parameterless screen action; [switchId] selects which action runs on the three captured values.
 */
class ScreenActionLambda : Function0<Any> {
    /**
     * Selects the branch in invoke; values 0 to 23 have their own branches and every other value
     * runs the theme branch.
     */
    val switchId: Int
    /**
     * The three values have no fixed meaning: each branch casts them to its own types, so a
     * switchId that does not match the stored values fails with a ClassCastException when invoked.
     */
    val receiver: Any?
    val action: Any?
    val state: Any?

    constructor(profilesState: ProfilesScreenState, profile: Profile, state: MutableState<*>) {
        switchId = 1
        receiver = profilesState
        action = profile
        this.state = state
    }

    /**
     * A call whose third argument is statically a MutableState resolves to this overload and takes
     * its second argument as receiver; the next overload takes it as state instead.
     */
    constructor(action: Any?, receiver: Any?, state: MutableState<*>, switchId: Int) {
        this.switchId = switchId
        this.action = action
        this.receiver = receiver
        this.state = state
    }

    constructor(action: Any?, state: Any?, receiver: Any?, switchId: Int) {
        this.switchId = switchId
        this.action = action
        this.state = state
        this.receiver = receiver
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (switchId) {
            // Clears the other dialog state before showing the profile dialog, so the two are
            // never set at once.
            0 -> {
                val profile = action as Profile
                val dismissed = state as MutableState<Any?>
                val shown = receiver as MutableState<Any?>
                dismissed.value = null
                shown.value = ProfileDialog(profile)
            }
            1 -> {
                val profilesState = receiver as ProfilesScreenState
                val profile = action as Profile
                (state as MutableState<Any?>).value = ProfileIdDialog(profilesState.snapshot(), profile.id)
            }
            // Navigates only while the current entry still equals the captured one, so a click
            // made for an entry that has since changed does nothing.
            2 -> {
                val entry = action as NavEntry
                val current = state as MutableState<Any?>
                val target = receiver as MutableState<Any?>
                if ((current.value as NavEntry?) == entry) {
                    navigateToEntry(current, target, entryRoute(entry))
                }
            }
            // Branches 3 to 5 differ only in the edit selector (11, 10, 12) and the edited value's
            // type; the wrapped edit goes to the callback rather than being applied here.
            3 -> (action as Function1<Any?, Any?>).invoke(
                SettingsEditLambda(11, state as SettingsScreenModel, receiver as SettingOption)
            )
            4 -> (action as Function1<Any?, Any?>).invoke(
                SettingsEditLambda(10, state as SettingsScreenModel, receiver as SettingPreset)
            )
            5 -> (action as Function1<Any?, Any?>).invoke(
                SettingsEditLambda(12, state as SettingsScreenModel, receiver as LiveUpDownKeyMode)
            )
            // Routes a menu edit through the model's host, which must be a SettingsHost or the
            // cast fails.
            6 -> {
                val model = action as SettingsScreenModel
                (model.host as SettingsHost).onAction(MenuEditLambda(4, state as MenuEntry, receiver as MenuAction))
            }
            // Sets the target before switching to the programs tab, so the selection is already in
            // place when the tab callback runs.
            7 -> {
                val selection = action as ContentSelection
                val callback = receiver as Function1<Any?, Any?>
                (state as MutableState<Any?>).value = selection.target
                callback.invoke(ContentTab.PROGRAMS)
            }
            8 -> (action as Function1<Any?, Any?>).invoke((state as RouteFactory).create(receiver as String))
            9 -> {
                val model = action as SyncSelectionModel
                val selection = state as SyncSelection
                val ids = receiver as Set<String>
                model.update(selection.withEnabled(!selection.enabled, ids, Instant.now()))
            }
            // A non-null callback receives the selection instead of the controller; only without
            // one is it committed directly.
            10 -> {
                val callback = action as Function1<Any?, Any?>?
                val selection = state as SyncSelection
                val controller = receiver as SyncSelectionController
                if (callback != null) {
                    callback.invoke(selection)
                } else {
                    controller.commit(selection, null)
                }
            }
            // The callback receives null when nothing is selected and no option passes the flag
            // test.
            11 -> {
                val callback = action as Function1<Any?, Any?>
                val picker = state as TrackPickerState
                val options = receiver as ArrayList<h7.a_2>
                // Fall back to the first flagged option when nothing is selected yet
                callback.invoke(picker.selectedId ?: options.firstOrNull { it.f.I }?.a)
            }
            // Focus goes to the primary section if it has items, else the secondary, else index 0;
            // this is the only branch that returns true instead of Unit.
            12 -> {
                val primaryItems = action as ArrayList<*>
                val focus = state as SectionFocus
                val secondaryItems = receiver as ArrayList<*>
                if (primaryItems.isNotEmpty()) {
                    focus.focus(focus.primary)
                } else if (secondaryItems.isNotEmpty()) {
                    focus.focus(focus.secondary)
                } else {
                    focus.focusIndex(0)
                }
                return true
            }
            // Branches 13 and 14 hand the callback a copy of the browse state with only the filter
            // or the scope replaced.
            13 -> {
                val callback = action as Function1<Any?, Any?>
                val browseState = state as SportsBrowseState
                val choice = receiver as SportsFilterChoice
                callback.invoke(browseState.copy(filter = choice.value))
            }
            14 -> {
                val callback = action as Function1<Any?, Any?>
                val browseState = state as SportsBrowseState
                val choice = receiver as SportsScopeChoice
                callback.invoke(browseState.copy(scope = choice.value))
            }
            // Whether to add or remove is decided from mutedTeamIds, but the new set is built from
            // the repository's current set inside updateAndGet.
            15 -> {
                val repository = action as SportsTeamChoicesRepository
                val team = state as SportsTeam
                val mutedTeamIds = receiver as State<Set<String>>
                val teamId = team.id
                val muted = mutedTeamIds.value.contains(team.id)
                // Toggle the team's alert mute and persist the new set for the active profile
                val updated = repository.mutedAlertTeamIds.updateAndGet { current ->
                    if (!muted) current + teamId else current - teamId
                }
                // The key is unprefixed for the profile id default, while a profile id kids gives
                // profile_kids_alerts_muted_v1; anything thrown here is discarded, leaving the
                // in-memory set already updated.
                runCatching {
                    val store = repository.store
                    val profileId = repository.profileId
                    store.q(
                        if (profileId != "default") "profile_" + profileId + "_alerts_muted_v1"
                        else "alerts_muted_v1",
                        updated
                    )
                }
            }
            16 -> {
                val selected = action as SurroundSound
                val current = state as SurroundSound
                val callback = receiver as Function1<Any?, Any?>
                if (selected != current) {
                    callback.invoke(selected)
                }
            }
            // Acts only while the model's pending item still equals the captured item;
            // selectedValue may be null and is passed through unchanged.
            17 -> {
                val model = action as ItemActionsModel
                val item = state as PendingItem
                val selectedValue = receiver as Long?
                if ((model.pendingItem.value as PendingItem?) == item) {
                    val itemId = item.id
                    model.launchAction(ItemActionLambda(model, 2), ItemActionJob(model, itemId, selectedValue, null))
                }
            }
            18 -> {
                val callback = action as Function1<Any?, Any?>
                val option = state as SyncOption
                val onDone = receiver as Function0<Any?>
                callback.invoke(option)
                onDone.invoke()
            }
            19 -> {
                val provider = action as SyncProvider
                selectSyncProvider(state as MutableState<Any?>, receiver as MutableState<Any?>, provider)
            }
            // Stores the route just before the tour card: for routes [a, settings:sync:tour-card,
            // b] indexOf gives 1, so a is stored; if the card is first or absent the index becomes
            // -1 or -2 and null is stored.
            20 -> {
                val routes = action as List<String>
                val tvSettingsRouteState = receiver as TvSettingsRouteState
                (state as MutableState<Any?>).value =
                    routes.getOrNull(routes.indexOf("settings:sync:tour-card") - 1)
                val tourStore = tvSettingsRouteState.syncTour
                // The dismissed flag is read and written under the store's lock, and written only
                // while it is still false.
                synchronized(tourStore.lock) {
                    if (!tourStore.prefs().getBoolean("sync_tour_card_dismissed", false)) {
                        tourStore.prefs().edit().putBoolean("sync_tour_card_dismissed", true).apply()
                    }
                }
            }
            // Only LOCKED runs onLocked; every other entitlement state replaces the dialog state
            // with GateDialogState(false, null).
            21 -> {
                val entitlement = action as EntitlementState
                val onLocked = receiver as Function0<Any?>
                val dialogState = state as MutableState<Any?>
                if (entitlement == EntitlementState.LOCKED) {
                    onLocked.invoke()
                } else {
                    dialogState.value = GateDialogState(false, null)
                }
            }
            // Sets the state to false and storeHandoffStarted to true before the store is opened.
            22 -> {
                val context = action as Context
                val listing = receiver as StoreListing
                (state as MutableState<Any?>).value = false
                storeHandoffStarted = true
                TrialScreens.openAppStore(context, listing)
            }
            // The token is consumed only when the public UI state can apply, so a blocked request
            // keeps its token; handled is set once it is consumed, even if later checks stop the
            // apply.
            23 -> {
                val m3uModel = action as M3uSettingsViewModel
                val routeState = state as M3uRouteState
                val request = receiver as M3uRouteRequest
                if (m3uModel.uiState.value.canApply() && routeState.consume(request.token)) {
                    routeState.handled = true
                    val uiFlow = m3uModel.mutableUiState
                    val current = uiFlow.value
                    // Reads the mutable state and session again after the token is consumed, since
                    // the value checked above may have changed.
                    if (current.canApply() && m3uModel.isActive(m3uModel.sessionKey)) {
                        val source = current.source
                        if (source != null) {
                            val url = source.url
                            if (url != null) {
                                m3uModel.appliedUrl = url
                                uiFlow.update { it.copy(status = M3uApplyStatus.APPLYING, message = null) }
                                m3uModel.launch(ApplyPlaylistJob(m3uModel, url, null))
                            }
                        }
                    }
                }
            }
            else -> {
                // Theme branch for every unlisted switchId: writes palette, accent and contrast
                // into the shared AppColors states in that order.
                val palette = action as AppPalette
                val accent = state as AccentSetting
                val uiSettings = receiver as UiSettings
                AppColors.palette.value = palette
                AppColors.accentSetting.value = accent
                val contrast = uiSettings.contrast
                AppColors.contrast.value = contrast
            }
        }
        return Unit
    }
}
