package com.jalvarix.zeroandroid.data.profiles

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The id of the active profile, and each change of it. Until profiles are chosen it is
 * [DEFAULT_PROFILE], whose per-profile settings keys carry no prefix.
 */
class ActiveProfileFlow : Flow<String> {
    private val active = MutableStateFlow(DEFAULT_PROFILE)

    val current: String get() = active.value

    fun select(profileId: String) {
        active.value = profileId
    }

    override suspend fun collect(collector: FlowCollector<String>) {
        active.collect(collector)
    }

    companion object {
        const val DEFAULT_PROFILE = "default"
    }
}
