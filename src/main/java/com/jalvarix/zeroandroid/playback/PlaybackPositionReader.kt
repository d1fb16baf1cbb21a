/*
 * Returns the Media3 player's current position, or null when the controller has no Media3 player.
 */
package com.jalvarix.zeroandroid.playback

internal class PlaybackPositionReader(
    private val controller: PlaybackController
) {
    suspend fun read(): Long? {
        val player = controller.media3Player ?: return null
        return player.currentPosition
    }
}
