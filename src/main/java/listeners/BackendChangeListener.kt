package listeners

import com.jalvarix.zeroandroid.playback.LibVlcPlayback
import com.jalvarix.zeroandroid.playback.PlaybackBackend

/** Told when another playback backend starts; kind 14 makes LibVLC hand its player over. */
class BackendChangeListener(private val kind: Int, private val target: Any) {
    fun onBackendChanged(active: PlaybackBackend) {
        when (kind) {
            14 -> if (active != PlaybackBackend.LIBVLC) (target as LibVlcPlayback).releaseForHandoff()
        }
    }
}
