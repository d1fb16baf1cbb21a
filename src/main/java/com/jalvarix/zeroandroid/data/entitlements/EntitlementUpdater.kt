package com.jalvarix.zeroandroid.data.entitlements

import com.jalvarix.zeroandroid.data.db.DbAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Takes the actions that ask for a change of entitlement (an upgrade); it grants nothing itself. */
class EntitlementUpdater {
    private val requested = MutableStateFlow<DbAction?>(null)
    val lastRequest: StateFlow<DbAction?> = requested

    fun update(action: DbAction) {
        requested.value = action
    }
}
