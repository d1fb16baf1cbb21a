package com.jalvarix.zeroandroid.ui.components

import androidx.media3.ui.PlayerView

/** A media3 PlayerView showing a player; release() takes the player off the view. */
class PlayerViewBinding(private val view: PlayerView) {
    fun release() {
        view.player = null
    }
}
