package com.jalvarix.zeroandroid.data.profiles

import kotlinx.coroutines.flow.MutableStateFlow

/** The viewer profiles and the current one, as the profile editor changes them. */
class ProfileRepository(profiles: List<Profile>) {
    private val state = MutableStateFlow(profiles)

    /** Replaces the profile with [profile]'s id by [profile] (or adds it). */
    fun save(profile: Profile) {
        state.value = state.value.filter { it.id != profile.id } + profile
    }

    /** Makes the profile with [id] the current one. */
    fun switchTo(id: String) {
        state.value = state.value.map { Profile(it.name, it.id, it.id == id) }
    }
}
