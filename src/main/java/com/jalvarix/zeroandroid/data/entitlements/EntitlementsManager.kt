package com.jalvarix.zeroandroid.data.entitlements

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Whether the app is locked, read again on each refresh request (ActionDispatcher kinds 19 and 20). */
class EntitlementsManager(context: Context, scope: CoroutineScope) {
    val refreshRequests = Channel<Unit>(Channel.CONFLATED)
    val locked = MutableStateFlow(EntitlementGate.isLocked(context))

    init {
        scope.launch { for (request in refreshRequests) locked.value = EntitlementGate.isLocked(context) }
    }
}
