/*
 * Wraps a suspending Boolean action as a coroutine block. A true result is followed by
 * refreshAfterAction, which gets the held screen state, navigator, sidebar state and focus state.
 */
package com.jalvarix.zeroandroid.ui.screens

import kotlinx.coroutines.CoroutineScope

// Runs the action and refreshes the live screen when it reports success.
class ActionThenRefreshContinuation(
    private val action: suspend () -> Boolean,
    private val inputs: ScreenState2,
    private val withState: ScreenState2,
    private val navigator: Navigator,
    private val sidebarState: SidebarState,
    private val focusState: FocusState2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A false result skips the refresh entirely.
        if (action()) {
            refreshAfterAction(inputs, withState, navigator, sidebarState, focusState)
        }
    }
}
