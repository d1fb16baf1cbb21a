package com.jalvarix.zeroandroid.playback

import android.app.Activity
import android.os.Looper
import app.data.model.MediaItem
import com.jalvarix.zeroandroid.AppServices
import com.jalvarix.zeroandroid.LocalMediaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Media3PlaybackTest {
    private val server = LocalMediaServer()
    private val controller = PlaybackController(Robolectric.buildActivity(Activity::class.java).setup().get())

    @After fun stop() {
        controller.release()
        drain()
        AppServices.destroyAll()
        server.close()
    }

    private fun drain() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            AppServices.startRequested()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what: ${controller.state.value.status} ${controller.state.value.message}")
    }

    @Test fun playsTheFilmOnExoPlayerAndPausesAndSeeks() {
        controller.play(MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts"), PlaybackBackend.MEDIA3)
        waitFor("playing") { controller.state.value.status == "Playing" }
        assertEquals(20_000L, controller.state.value.durationMs)
        assertEquals(listOf("Auto", "English", "Spanish"), controller.state.value.trackInfo.audioTracks.map { it.label })
        controller.pause()
        waitFor("paused") { controller.state.value.status == "Paused" }
        controller.seekTo(12_000L)
        waitFor("the seek") { controller.position.value.positionMs == 12_000L }
    }

    @Test fun anUnreachableStreamIsHandedToLibVlcWhichRetriesIt() {
        controller.play(MediaItem(id = "gone", type = "channel", title = "Gone", url = "http://127.0.0.1:9/gone.ts"), PlaybackBackend.MEDIA3)
        waitFor("the hand-over") { controller.backend.value == PlaybackBackend.LIBVLC }
        waitFor("a LibVLC retry") { controller.state.value.status == "Retrying" }
    }
}
