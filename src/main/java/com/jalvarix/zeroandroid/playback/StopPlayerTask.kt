/*
 * Calls stop on the given LibVLC MediaPlayer from a suspend function, without switching dispatcher
 * itself.
 */
package com.jalvarix.zeroandroid.playback

import org.videolan.libvlc.MediaPlayer

internal class StopPlayerTask(
    private val player: MediaPlayer
) {
    suspend fun run() {
        player.stop()
    }
}
