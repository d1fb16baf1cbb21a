package com.jalvarix.zeroandroid.playback

import android.content.ContentResolver
import app.data.model.MediaItem

// The playback handles ActionDispatcher's kinds 2 to 7 act on.

/** Plays and pauses what [controller] holds (kinds 2 and 3). */
class PlaybackEngine(private val controller: PlaybackController) {
    fun play() = controller.resume()
    fun pause() = controller.pause()
}

/** The player that kinds 4 to 6 start again on the item it last had. */
class PlayerHandle(controller: PlaybackController) {
    val player = Reprepare(controller)

    class Reprepare(private val controller: PlaybackController) {
        /** A player with nothing requested has been released. */
        val released: Boolean get() = mediaSource == null
        val mediaSource: MediaItem? get() = controller.sessionState.value.request

        fun prepare(item: MediaItem?, backend: PlaybackBackend?, startPositionMs: Long?) {
            if (item != null) controller.play(item, backend ?: controller.backend.value, startPositionMs ?: 0L)
        }
    }
}

/** Where the display's capabilities are read (kind 7). */
class DisplayCapabilities(val contentResolver: ContentResolver)

object DisplayCapabilityPatterns {
    /** A platform capabilities setting such as `hdr=active;...`: group 1 is the HDR state. */
    val platformCapabilities = Regex("""(?i).*\bhdr\s*[=:]\s*"?(\w+)"?.*""")
}
