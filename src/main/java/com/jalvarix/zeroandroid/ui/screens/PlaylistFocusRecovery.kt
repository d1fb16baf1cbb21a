package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import com.jalvarix.zeroandroid.ui.focus.FocusRecoveryRegistry

/** After a return from the playlist picker, keeps focus on the playlist entry for a few frames,
 *  or goes back to the categories when another playlist was picked. */
internal suspend fun PlaylistFocusRecovery(
    state: PlayerStateHolder,
    playlistPicker: PlaylistPicker?,
    focusRecoveryRegistry: FocusRecoveryRegistry?,
    latestReturnToCategories: State<() -> Unit>,
) {
    // Each return tick is handled once; a rerun for the same tick does nothing.
    if (state.handledReturnTick == state.returnTick.intValue) return
    state.handledReturnTick = state.returnTick.intValue
    val returnId = state.returnPlaylistId
    val beforeId = playlistPicker?.selectedPlaylist()?.id
    // With no picker or no selected playlist, the selection counts as unchanged.
    val selectionChanged = beforeId != null && beforeId != returnId
    repeat(9) {
        if (state.recoveryCancelled) return
        // Focus is already back when the registry's latest capture is the playlist entry.
        val recovered = focusRecoveryRegistry != null &&
            focusRecoveryRegistry.captures.size > 0 &&
            focusRecoveryRegistry.lastKey() == "media-find:playlist"
        if (!recovered && FocusConstants.showsPlaylist(state.mode) && focusRecoveryRegistry != null) {
            focusRecoveryRegistry.requestFocus("media-find:playlist", true)
        }
        // A changed selection ends recovery after the first try, going back to categories.
        if (selectionChanged) return latestReturnToCategories.value()
        // Waits one frame between the nine tries.
        withFrameNanos { }
    }
}
