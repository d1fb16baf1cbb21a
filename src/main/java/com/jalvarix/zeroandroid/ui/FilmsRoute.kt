/*
 * Shows the player over the app while the controller's session has a request; leaving the player
 * stops the controller's playback.
 */
package com.jalvarix.zeroandroid.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.ui.screens.PlayerScreen

/** The player over the whole app while the controller plays something. */
@Composable
fun NowPlaying(container: AppContainer) {
    val session by container.playbackController.sessionState.collectAsState()
    // With no request nothing is composed, so the overlay disappears.
    val item = session.request ?: return
    com.jalvarix.zeroandroid.ui.screens.ScoreChase(container) { PlayerScreen(container, item) { container.playbackController.stopPlayback() } }
}
