/*
 * Exercises PlaybackController on the Media3 backend and across hand-overs between backends. It
 * uses the app container's controller and ZeroPlaybackService under Robolectric. Tests play the
 * LocalMediaServer film or a chapters file and poll state through waitFor, which steps the main
 * looper and calls AppServices.startRequested every round. They check session keys, track labels
 * and the fall-back to LibVLC. They also check engine release on each switch, stale tokens and
 * seeks doing nothing, and stops coming from the service. Teardown releases the controller, drains
 * the looper, destroys all app services and closes the server, in that order.
 */
package com.jalvarix.zeroandroid.playback

import android.app.Activity
import android.os.Looper
import app.data.model.MediaItem
import com.jalvarix.zeroandroid.AppServices
import com.jalvarix.zeroandroid.LocalMediaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.videolan.libvlc.util.VLCVideoLayout
import kotlinx.coroutines.runBlocking
import media.PlaybackItem
import com.jalvarix.zeroandroid.containerFor

@RunWith(RobolectricTestRunner::class)
class Media3PlaybackTest {
    private val server = LocalMediaServer()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The controller comes from the activity's app container rather than being built here, so
     * AppServices.destroyAll in stop is needed as well as release.
     */
    private val controller = containerFor(activity).playbackController

    @After fun stop() {
        controller.release()
        drain()
        AppServices.destroyAll()
        server.close()
    }

    private fun drain() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    /**
     * Like the other suites' waitFor, but each round also calls AppServices.startRequested before
     * reading the condition, and a timeout reports the controller's status and message.
     */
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
        // The output's session key must match the running service's owner instance id and player
        // epoch.
        val owner = checkNotNull(ZeroPlaybackService.running.value).sessionOwner
        assertEquals(Media3SessionKey(owner.ownerInstanceId, owner.playerEpoch), controller.media3.output.sessionKey)
        // On Media3 the audio options carry language names rather than LibVLC's "Track n" labels.
        assertEquals(listOf("Auto", "English", "Spanish"), controller.state.value.trackInfo.audioTracks.map { it.label })
        controller.pause()
        waitFor("paused") { controller.state.value.status == "Paused" }
        controller.seekTo(12_000L)
        // An exact 12 000 is expected because the player is paused while seeking.
        waitFor("the seek") { controller.position.value.positionMs == 12_000L }
    }

    @Test fun anUnreachableStreamIsHandedToLibVlcWhichRetriesIt() {
        controller.play(MediaItem(id = "gone", type = "channel", title = "Gone", url = "http://127.0.0.1:9/gone.ts"), PlaybackBackend.MEDIA3)
        // A Media3 failure switches the backend to LIBVLC, which then does its own retrying.
        waitFor("the hand-over") { controller.backend.value == PlaybackBackend.LIBVLC }
        waitFor("a LibVLC retry") { controller.state.value.status == "Retrying" }
    }

    private val film get() = MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts")

    @Test fun movingAPlayingFilmToMedia3AndBackReleasesEachEngine() {
        // The layout becomes the activity's content view before it is attached to the LibVLC
        // engine.
        val layout = VLCVideoLayout(activity).also(activity::setContentView)
        controller.libVlcPlayback.attach(layout, VideoSurfaceKind.TEXTURE_VIEW)
        controller.play(film, PlaybackBackend.LIBVLC)
        waitFor("playing on LibVLC") { controller.state.value.status == "Playing" }
        val vlcPlayer = checkNotNull(controller.libVlcPlayback.player)
        assertTrue(vlcPlayer.getVLCVout().areViewsAttached())
        controller.switchBackend()
        // Backend, status and the old player's release are awaited together, since each can change
        // at a different time.
        waitFor("playing on media3") { controller.backend.value == PlaybackBackend.MEDIA3 && controller.state.value.status == "Playing" && vlcPlayer.isReleased }
        assertNull(controller.libVlcPlayback.player)
        assertFalse(vlcPlayer.getVLCVout().areViewsAttached())
        // While Media3 plays there is no active route; after the switch back one exists again.
        assertNull(controller.activeRoute)
        // As the player screen does: its LibVLC layout goes with the engine, a new one comes back with it.
        controller.libVlcPlayback.detachLayout(layout)
        // The media controller and service are kept so the test can check afterwards that they
        // were disconnected and stopped.
        val mediaController = checkNotNull(controller.controller)
        val service = checkNotNull(ZeroPlaybackService.running.value)
        controller.switchBackend()
        controller.libVlcPlayback.attach(VLCVideoLayout(activity).also(activity::setContentView), VideoSurfaceKind.TEXTURE_VIEW)
        waitFor("playing on LibVLC again") { controller.backend.value == PlaybackBackend.LIBVLC && controller.state.value.status == "Playing" }
        assertNull(controller.controller)
        assertFalse(mediaController.isConnected)
        assertFalse(controller.media3.output.isActive)
        waitFor("the service's stop") { service.currentRequest == null }
        assertNotNull(controller.activeRoute)
    }

    @Test fun theServiceStoppingTheAttemptThatPlaysStopsTheAppButAStaleStopDoesNot() {
        controller.play(film, PlaybackBackend.MEDIA3)
        waitFor("playing") { controller.state.value.status == "Playing" }
        // The token carries the generation before the current one, so the stop continuation must
        // leave the film's request in place.
        val stale = PlaybackToken("film", controller.playbackGeneration - 1, 0L, 1L, 1L)
        runBlocking { PlaybackStopContinuation(controller, stale, null).run() }
        assertEquals("film", controller.sessionState.value.request?.id)
        val service = checkNotNull(ZeroPlaybackService.running.value)
        // Posted to the session owner's handler, so the stop runs on the service's own thread.
        service.sessionOwner.handler.post { service.stopAfterDisconnect("off screen too long", true) }
        waitFor("the app's stop") { controller.sessionState.value.request == null }
        assertNull(controller.controller)
    }

    @Test fun theScreenPlaysItsItemOnlyWhileItStillWantsItAndLeavesOneThatAlreadyPlays() {
        // The first item's lambda returns false, so the handler returns false and requests
        // nothing; the second, without one, returns true and plays.
        assertEquals(false, runBlocking { MediaItemHandler(controller).run(PlaybackItem(film) { false }) })
        assertNull(controller.sessionState.value.request)
        assertEquals(true, runBlocking { MediaItemHandler(controller).run(PlaybackItem(film)) })
        val generation = controller.playbackGeneration
        // Handing over the same film while it already plays must not start a new generation.
        runBlocking { MediaItemHandler(controller).run(PlaybackItem(film)) }
        assertEquals(generation, controller.playbackGeneration)
    }

    @Test fun nextSeeksToTheNextChapterOfAMedia3StreamButAStaleSeekDoesNothing() {
        controller.play(MediaItem(id = "chapters", type = "movie", title = "Chapters", url = "${server.base}/movie/chapters.mp3"), PlaybackBackend.MEDIA3)
        // Waits until the three chapters of the mp3 have been read.
        waitFor("the chapters") { controller.chapters().size == 3 }
        val next = checkNotNull(controller.chapterSeek(forward = true))
        assertEquals("Middle", controller.seekToChapter(next)?.title)
        waitFor("the seek") { controller.position.value.positionMs >= 8_000L }
        // The same chapter with an owner from the previous generation is refused with null.
        assertNull(controller.seekToChapter(next.copy(owner = SeekOwner("chapters", controller.playbackGeneration - 1))))
    }

    @Test fun theServiceStoppingARequestLibVlcPlaysReleasesLibVlcThroughPlaybackCallbackAndStopsTheApp() {
        controller.libVlcPlayback.attach(VLCVideoLayout(activity).also(activity::setContentView), VideoSurfaceKind.TEXTURE_VIEW)
        controller.play(film, PlaybackBackend.LIBVLC)
        waitFor("playing on LibVLC") { controller.state.value.status == "Playing" }
        val vlcPlayer = checkNotNull(controller.libVlcPlayback.player)
        // A separate service is built here and destroyed in finally, even when the wait times out.
        val service = Robolectric.buildService(ZeroPlaybackService::class.java).create()
        try {
            val token = PlaybackToken("film", controller.playbackGeneration, 0L, 1L, 1L)
            // The token carries the current generation, so the callback is expected to release the
            // LibVLC player and clear the request.
            PlaybackCallback(containerFor(activity), controller.activeRoute, true, service.get(), token)()
            waitFor("the release and the stop") { vlcPlayer.isReleased && controller.sessionState.value.request == null }
        } finally {
            service.destroy()
        }
    }
}
