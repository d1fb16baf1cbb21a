package com.jalvarix.zeroandroid.ui.focus

import androidx.compose.ui.focus.FocusRequester

/**
 * Focus requesters by key, so that a screen can send focus back to a place it names. Only the
 * members the live screen calls are here; the focus plumbing's own registry is issue 10's.
 */
class FocusRecoveryRegistry {
    private val requesters = HashMap<String, FocusRequester>()

    /** Focuses the place registered as [key]; false when none is, or it cannot take focus. */
    fun requestFocus(key: String): Boolean = requesters[key]?.let { runCatching { it.requestFocus() }.getOrDefault(false) } ?: false
}
