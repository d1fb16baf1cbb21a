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

@RunWith(RobolectricTestRunner::class)
class Media3PlaybackTest {
    private val server = LocalMediaServer()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val controller = PlaybackController(activity)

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
        val owner = checkNotNull(ZeroPlaybackService.running.value).sessionOwner
        assertEquals(Media3SessionKey(owner.ownerInstanceId, owner.playerEpoch), controller.media3.output.sessionKey)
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

    private val film get() = MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts")

    @Test fun movingAPlayingFilmToMedia3AndBackReleasesEachEngine() {
        val layout = VLCVideoLayout(activity).also(activity::setContentView)
        controller.libVlcPlayback.attach(layout, VideoSurfaceKind.TEXTURE_VIEW)
        controller.play(film, PlaybackBackend.LIBVLC)
        waitFor("playing on LibVLC") { controller.state.value.status == "Playing" }
        val vlcPlayer = checkNotNull(controller.libVlcPlayback.player)
        assertTrue(vlcPlayer.getVLCVout().areViewsAttached())
        controller.switchBackend()
        waitFor("playing on media3") { controller.backend.value == PlaybackBackend.MEDIA3 && controller.state.value.status == "Playing" && vlcPlayer.isReleased }
        assertNull(controller.libVlcPlayback.player)
        assertFalse(vlcPlayer.getVLCVout().areViewsAttached())
        assertNull(controller.activeRoute)
        // As the player screen does: its LibVLC layout goes with the engine, a new one comes back with it.
        controller.libVlcPlayback.detachLayout(layout)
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
        val stale = PlaybackToken("film", controller.playbackGeneration - 1, 0L, 1L, 1L)
        runBlocking { PlaybackStopContinuation(controller, stale, null).run() }
        assertEquals("film", controller.sessionState.value.request?.id)
        val service = checkNotNull(ZeroPlaybackService.running.value)
        service.sessionOwner.handler.post { service.stopAfterDisconnect("off screen too long", true) }
        waitFor("the app's stop") { controller.sessionState.value.request == null }
        assertNull(controller.controller)
    }

    @Test fun theScreenPlaysItsItemOnlyWhileItStillWantsItAndLeavesOneThatAlreadyPlays() {
        assertEquals(false, runBlocking { MediaItemHandler(controller).run(PlaybackItem(film) { false }) })
        assertNull(controller.sessionState.value.request)
        assertEquals(true, runBlocking { MediaItemHandler(controller).run(PlaybackItem(film)) })
        val generation = controller.playbackGeneration
        runBlocking { MediaItemHandler(controller).run(PlaybackItem(film)) }
        assertEquals(generation, controller.playbackGeneration)
    }

    @Test fun nextSeeksToTheNextChapterOfAMedia3StreamButAStaleSeekDoesNothing() {
        server.files["/movie/chapters.mp3"] = "audio/mpeg" to mp3WithChapters("Opening" to 0L, "Middle" to 8_000L, "End" to 14_000L)
        controller.play(MediaItem(id = "chapters", type = "movie", title = "Chapters", url = "${server.base}/movie/chapters.mp3"), PlaybackBackend.MEDIA3)
        waitFor("the chapters") { controller.chapters().size == 3 }
        val next = checkNotNull(controller.chapterSeek(forward = true))
        assertEquals("Middle", controller.seekToChapter(next)?.title)
        waitFor("the seek") { controller.position.value.positionMs >= 8_000L }
        assertNull(controller.seekToChapter(next.copy(owner = SeekOwner("chapters", controller.playbackGeneration - 1))))
    }

    /** 20 s of silent MPEG audio frames after an ID3 tag with a CHAP frame (and its TIT2 title) for each of [chapters]. */
    private fun mp3WithChapters(vararg chapters: Pair<String, Long>): ByteArray {
        fun syncSafe(n: Int) = byteArrayOf((n shr 21 and 127).toByte(), (n shr 14 and 127).toByte(), (n shr 7 and 127).toByte(), (n and 127).toByte())
        fun int(n: Long) = java.nio.ByteBuffer.allocate(4).putInt(n.toInt()).array()
        fun frame(id: String, body: ByteArray) = id.toByteArray() + syncSafe(body.size) + byteArrayOf(0, 0) + body
        val frames = chapters.mapIndexed { index, (title, start) ->
            val end = chapters.getOrNull(index + 1)?.second ?: 20_000L
            frame("CHAP", "ch$index".toByteArray() + 0 + int(start) + int(end) + int(-1) + int(-1) + frame("TIT2", byteArrayOf(3) + title.toByteArray()))
        }.reduce(ByteArray::plus)
        val audioFrame = byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0) + ByteArray(413)
        return "ID3".toByteArray() + byteArrayOf(4, 0, 0) + syncSafe(frames.size) + frames + ByteArray(audioFrame.size * 766).also { audio ->
            for (i in 0 until 766) audioFrame.copyInto(audio, i * audioFrame.size)
        }
    }
}
