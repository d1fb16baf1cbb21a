@file:JvmName("SettingsScreenContentKt")

package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalvarix.zeroandroid.data.profiles.Profile

// The profile list of the settings screen (LiveScreenComposable kind 2): a profile tapped while
// profiles are picked joins or leaves the pick; otherwise it opens.

/** [selection]'s profile joins the pick, or leaves it when it was in it; the pick's count shows in [count]. */
fun applyProfileSelection(
    settingsState: ProfileSettingsState, profiles: List<Profile>, resources: Resources, sheetState: State<*>, count: MutableState<Any?>,
    s2: MutableState<Any?>, s3: MutableState<Any?>, s4: MutableState<Any?>, s5: MutableState<Any?>, opened: MutableState<Any?>,
    selection: ProfileSelection,
) {
    if (profiles.none { it.id == selection.id }) return
    val picked = settingsState.selected.value
    settingsState.selected.value = if (selection.id in picked) picked - selection.id else picked + selection.id
    count.value = settingsState.selected.value.size
}

/** Opens [profile]'s page: it becomes [opened]'s value and [onOpen] hears of it. */
fun openProfile(profiles: List<Profile>, resources: Resources, onOpen: (Any?) -> Any?, sheetState: State<*>, opened: MutableState<Any?>, profile: Profile) {
    if (profiles.none { it.id == profile.id }) return
    opened.value = profile
    onOpen(profile)
}
