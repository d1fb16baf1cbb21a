package com.jalvarix.zeroandroid.ui.screens

import androidx.lifecycle.Lifecycle

// Whether the given lifecycle state is at least STARTED.
class LifecycleStartContinuation : suspend (Lifecycle.State) -> Boolean {
    override suspend fun invoke(state: Lifecycle.State): Boolean {
        // True for STARTED and RESUMED; false for INITIALIZED, CREATED and DESTROYED.
        return state.isAtLeast(Lifecycle.State.STARTED)
    }
}
