/*
 * Holds one LibVLC MediaPlayer and releases it when invoked.
 */
package com.jalvarix.zeroandroid.playback

import org.videolan.libvlc.MediaPlayer

class ReleasePlayerAction(private val player: MediaPlayer) {
    suspend fun invoke() = player.release()
}
