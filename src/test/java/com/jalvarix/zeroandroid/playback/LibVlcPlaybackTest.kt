/*
 * Drives PlaybackController's LibVLC engine under Robolectric against the LocalMediaServer film
 * and an unreachable address. The tests cover four things: reported tracks, pause, seek and audio
 * switching; retry then error; the media session mirroring the engine; and a restart when the
 * subtitle size setting changes. Each test takes a controller on a fresh activity whose content
 * view is a VLCVideoLayout attached as a texture view. It then polls observable state while
 * waitFor moves the main looper on. Every controller made is recorded so teardown can release it
 * before the looper is drained and the server closed.
 */
package com.jalvarix.zeroandroid.playback

import android.app.Activity
import android.os.Looper
import app.data.model.MediaItem
import com.jalvarix.zeroandroid.LocalMediaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.settings.SubtitleTextSize
import kotlinx.coroutines.runBlocking
import org.videolan.libvlc.Media
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.videolan.libvlc.util.VLCVideoLayout
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LibVlcPlaybackTest {
    /**
     * Serves the test media under server.base; it is closed last in stop, after the engines
     * reading from it are released.
     */
    private val server = LocalMediaServer()

    /**
     * Holds every controller controllerOnScreen creates, so stop releases each even when a test
     * fails midway.
     */
    private val controllers = ArrayList<PlaybackController>()

    /**
     * Releases come first so drain can run the main-looper work they post, and only then is the
     * server closed.
     */
    @After fun stop() {
        controllers.forEach { it.release() }
        drain()
        server.close()
    }

    /**
     * Five 200 ms steps move the shadowed main looper's clock on by one second in all.
     */
    private fun drain() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    /**
     * Up to 300 rounds, each advancing the shadowed main looper by 100 ms (about 30 s of looper
     * time in all) and then sleeping 10 ms of wall time, so work on other threads can progress
     * between checks; throws with the label on timeout.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * The layout becomes the activity's content before attach, and the controller is recorded
     * before anything else can fail.
     */
    private fun controllerOnScreen(): PlaybackController {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = PlaybackController(activity).also { controllers += it }
        val layout = VLCVideoLayout(activity)
        activity.setContentView(layout)
        controller.libVlcPlayback.attach(layout, VideoSurfaceKind.TEXTURE_VIEW)
        return controller
    }

    @Test fun playsAFilmWithItsTracksAndPausesSeeksAndSwitchesAudio() {
        val controller = controllerOnScreen()
        val vlc = controller.libVlcPlayback
        controller.play(MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts"))
        waitFor("playing") { vlc.playbackState.value.status == "Playing" }
        val state = vlc.playbackState.value
        assertEquals(20_000L, state.durationMs)
        assertEquals("720x576", state.resolution)
        // A label is compared only by the text before its first " - ", so any suffix is ignored;
        // the first option must be "Auto".
        assertEquals(listOf("Auto", "Track 1", "Track 2"), state.trackInfo.audioTracks.map { it.label.substringBefore(" - ") })
        // drop(1) skips the Auto option, whose details are not checked.
        assertEquals(listOf("en", "es"), state.trackInfo.audioTracks.drop(1).map { it.details?.language })

        controller.pause()
        waitFor("paused") { vlc.playbackState.value.status == "Paused" }
        // The seek is made while paused, and the position is read at once with no waitFor, so it
        // must update synchronously.
        vlc.seekTo(12_000L)
        assertEquals(12_000L, vlc.positionState.value.positionMs)
        val spanish = vlc.playbackState.value.trackInfo.audioTracks.last()
        // Selects the last audio option, the one whose language is "es", and expects selectTrack
        // to report success and mark it selected.
        assertTrue(vlc.selectTrack(TrackSelection(TrackOptionKind.Track, 1, spanish.trackId)))
        assertTrue(vlc.playbackState.value.trackInfo.audioTracks.last().selected)
    }

    @Test fun anUnreachableStreamIsRetriedThenLeftInError() {
        val controller = controllerOnScreen()
        val vlc = controller.libVlcPlayback
        controller.play(MediaItem(id = "gone", type = "channel", title = "Gone", url = "http://127.0.0.1:9/gone.ts"))
        waitFor("a retry") { vlc.playbackState.value.status == "Retrying" }
        // The safe call with == true treats a null message as not yet given up.
        waitFor("giving up") { vlc.playbackState.value.message?.startsWith("Couldn't play this stream after 3") == true }
        // The test expects attempt id 4 once the message reports 3, one more than the number in
        // the message.
        assertEquals(4L, controller.attemptId)
        assertEquals("Error", vlc.playbackState.value.status)
    }

    @Test fun theMediaSessionFollowsLibVlcAndItsSeekAndStopReachTheEngine() {
        val controller = controllerOnScreen()
        controller.play(MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts"))
        waitFor("playing") { controller.libVlcPlayback.playbackState.value.status == "Playing" }
        val session = controller.mediaSession.player
        // Waits for READY and the 20 s duration together, since the session may report one before
        // the other.
        waitFor("the session to be ready") { session.playbackState == androidx.media3.common.Player.STATE_READY && session.duration == 20_000L }
        assertEquals("The Test Film", session.mediaMetadata.title)
        session.seekTo(5_000L)
        // The range allows up to 900 ms of playback after the 5 s seek before the poll sees the
        // position.
        waitFor("the engine to seek") { controller.libVlcPlayback.positionState.value.positionMs in 5_000L..5_900L }
        session.stop()
        // A stop on the session must reach the controller and clear its request.
        waitFor("the stop") { controller.sessionState.value.request == null }
    }

    @Test fun aSubtitleSizeChangedInSettingsWhilePlayingStartsLibVlcAgainWithItFromWhereItWas() {
        val controller = controllerOnScreen()
        controller.play(MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts"))
        // Requires at least 2 s played, so the restart has a non-zero place to come back to.
        waitFor("playing") { controller.state.value.status == "Playing" && controller.position.value.positionMs >= 2_000L }
        val store = containerFor(controller.context).settingsRepository
        runBlocking { store.setSubtitleTextSize(SubtitleTextSize.LARGE) }
        waitFor("the new size") { controller.style.value.subtitleTextSize == SubtitleTextSize.LARGE }
        waitFor("playing again") { controller.state.value.status == "Playing" }
        // Reads the options of the media the restarted player holds; the list's text is the
        // failure message.
        val options = (controller.libVlcPlayback.player!!.media as Media).options
        assertTrue(options.toString(), ":sub-text-scale=150" in options)
        // The test takes a position of 2 s or more after the restart as the place it was at.
        waitFor("the place it was at") { controller.position.value.positionMs >= 2_000L }
    }
}
