package com.jalvarix.zeroandroid.ui

import androidx.compose.runtime.State
import com.jalvarix.zeroandroid.playback.PlaybackSession

// The player screen's UI state (PlayerUiState) and the session it reads (PlayerHolder, PlayerStateProvider).

/**
 * The values PlayerUiState derives from its holders: 0 has an item, 1 a start is pending, 2 an
 * error with no start pending (so OK may try again), 3 nothing has come of the start yet, 4 a
 * query is typed.
 */
class PlayerUiStateDerivation(private val state: PlayerUiState, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> state.selectedItem.value != null
        1 -> state.pendingRequest.value != null
        2 -> state.errorMessage.value != null && state.pendingRequest.value == null
        3 -> state.lastResult.value == null && state.errorMessage.value == null
        else -> !(state.searchQuery.value as String?).isNullOrBlank()
    }
}

/** The playback session as the player screen follows it. */
class PlayerHolder(@JvmField val state: State<PlaybackSession>)
