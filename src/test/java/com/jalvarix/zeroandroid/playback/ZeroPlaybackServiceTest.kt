package com.jalvarix.zeroandroid.playback

import android.os.Looper
import android.os.SystemClock
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import app.data.model.MediaItem
import com.jalvarix.zeroandroid.LocalMediaServer
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.settings.LiveBufferProfile
import com.jalvarix.zeroandroid.data.settings.PlayerSettingsReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class ZeroPlaybackServiceTest {
    private val server = LocalMediaServer()
    private val services = ArrayList<ServiceController<out ZeroPlaybackService>>()
    private val controllers = ArrayList<MediaController>()
    private val film get() = MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts")

    @After fun stop() {
        controllers.forEach { it.release() }
        services.forEach { it.destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        server.close()
    }

    /** A player whose pictures the host can't decode: the watch snapshot reports them as [frames] says, at the clock's position. */
    class RenderingService : ZeroPlaybackService() {
        var frames: () -> Int = { 40 }
        var bufferedAheadMs = 0L
        val startedAt = SystemClock.elapsedRealtime()

        override fun snapshot(): WatchSnapshot? = super.snapshot()?.let {
            val position = SystemClock.elapsedRealtime() - startedAt
            it.copy(playbackState = Player.STATE_READY, playWhenReady = true, videoOutput = "surface", videoOutputGeneration = 1L,
                renderedVideoFrameCount = frames(), positionMs = position, bufferedPositionMs = position + bufferedAheadMs)
        }
    }

    private fun <T : ZeroPlaybackService> start(type: Class<T>): T = Robolectric.buildService(type).create().also { services += it }.get()

    /** Seconds since [service] started (its watchdog ticks every two of them). */
    private fun elapsed(service: RenderingService) = (SystemClock.elapsedRealtime() - service.startedAt) / 1000

    /**
     * Moves the clock on by [ms] in quarter seconds; at each step the main and "zero-media3" threads
     * run all that is due, including what that posts on, so nothing waits on the wall clock.
     */
    private fun ZeroPlaybackService.advance(ms: Long, stepMs: Long = 250) = repeat((ms / stepMs).toInt()) {
        shadowOf(sessionOwner.handler.looper).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        shadowOf(sessionOwner.handler.looper).idle()
    }

    private fun <T> ZeroPlaybackService.read(what: ZeroPlaybackService.() -> T): T {
        @Suppress("UNCHECKED_CAST")
        return sessionOwner.runOnThread { what() } as T
    }

    /** Advances until [condition] holds (read on the service's thread); the seconds it took. */
    private fun ZeroPlaybackService.advanceUntil(limitMs: Long, condition: ZeroPlaybackService.() -> Boolean): Long {
        val start = SystemClock.elapsedRealtime()
        while (!read(condition)) {
            check(SystemClock.elapsedRealtime() - start < limitMs) { "not within $limitMs ms" }
            advance(250)
        }
        return (SystemClock.elapsedRealtime() - start) / 1000
    }

    /**
     * Waits for [condition] (read on the main thread) while the test stream's bytes arrive: they come
     * in real time, so the clock runs no faster than the wall clock, and no watchdog limit is reached first.
     */
    private fun ZeroPlaybackService.waitForStream(condition: () -> Boolean) {
        val deadline = System.nanoTime() + 10_000_000_000L
        while (!condition()) {
            check(System.nanoTime() < deadline) { "not within 10 s: ${read { sessionOwner.activeFacade?.player?.playbackState }}" }
            Thread.sleep(25)
            advance(25, 25)
        }
    }

    private fun connect(service: ZeroPlaybackService): MediaController {
        val future = MediaController.Builder(RuntimeEnvironment.getApplication(), service.sessionToken)
            .setConnectionHints(ZeroPlaybackService.uiConnectionHints()).buildAsync()
        repeat(100) { if (!future.isDone) service.advance(250) }
        return future.get().also { controllers += it }
    }

    @Test fun playsAnItemOnItsOwnThreadAndItsSessionFollowsTheInstalledPlayer() {
        val service = start(ZeroPlaybackService::class.java)
        val controller = connect(service)
        service.play(film, 1L, 0L)
        service.waitForStream { controller.playbackState == Player.STATE_READY && controller.duration == 20_000L }
        assertEquals(1L, controller.sessionExtras.getLong("com.jalvarix.zeroandroid.media3.PLAYER_EPOCH"))
        assertTrue(controller.sessionExtras.getBoolean("com.jalvarix.zeroandroid.media3.OUTPUT_AVAILABLE"))
        assertEquals(20_000L, service.read { checkNotNull(sessionOwner.activeFacade).player.duration })
    }

    @Test fun aLiveChannelIsBufferedByTheLiveBufferProfileOfTheSettings() {
        runBlocking { containerFor(RuntimeEnvironment.getApplication()).settingsRepository.edit { it.copy(liveBufferProfile = LiveBufferProfile.STABLE) } }
        val service = start(ZeroPlaybackService::class.java)
        service.play(MediaItem(id = "news", type = "channel", url = "${server.base}/movie/film.ts"), 1L, 0L)
        service.advanceUntil(5_000) { sessionOwner.activeFacade != null }
        assertEquals(LiveBufferProfile.STABLE, service.read { checkNotNull(sessionOwner.activeFacade).engine.media3.playbackConfig.bufferProfile })
    }

    @Test fun offScreenFor305SecondsStopsAndReleasesThePlayerButAScreenComingBackInTimeKeepsIt() {
        // The snapshot tells of pictures that move, so the watchdog leaves the waiting stream alone.
        val service = start(RenderingService::class.java)
        service.frames = { (SystemClock.elapsedRealtime() / 40).toInt() }
        service.play(MediaItem(id = "film", type = "movie", url = "${server.base}/live/stalled.ts"), 1L, 0L)
        // The screen comes back before the time is up: nothing stops.
        connect(service).release()
        service.advance(200_000)
        connect(service).release()
        service.advance(304_000)
        assertNotNull(service.read { currentRequest })
        service.advance(1_000)
        assertNull(service.read { currentRequest })
        assertNull(service.read { sessionOwner.activeFacade })
    }

    @Test fun aStopEndsTheOffScreenTimeSoALaterPlayWithItsScreenBackKeepsGoing() {
        val service = start(RenderingService::class.java)
        service.frames = { (SystemClock.elapsedRealtime() / 40).toInt() }
        val item = MediaItem(id = "film", type = "movie", url = "${server.base}/live/stalled.ts")
        service.play(item, 1L, 0L)
        connect(service).release()
        service.read { stopAfterDisconnect("stopped by the app", false) }
        service.play(item, 2L, 0L)
        connect(service)
        service.advance(306_000)
        assertNotNull(service.read { currentRequest })
    }

    @Test fun stalledBufferingIsRecoveredAfterSixSecondsOnALiveChannelThenFifteenAndAfterFifteenOnAFilm() {
        val live = start(ZeroPlaybackService::class.java)
        live.play(MediaItem(id = "stalled", type = "channel", url = "${server.base}/live/stalled.ts"), 1L, 0L)
        // Ticks come every 2 s: buffering is first seen at 2 s, and 6 s later is the tick at 8 s.
        assertEquals(8L, live.advanceUntil(20_000) { recoveries == 1 })
        // The request was recovered once: the next limit is 15 s, reached on the eighth tick.
        assertEquals(16L, live.advanceUntil(30_000) { recoveries == 2 })
        services.removeLast().destroy()

        val vod = start(ZeroPlaybackService::class.java)
        vod.play(MediaItem(id = "stalled-film", type = "movie", url = "${server.base}/live/stalled.ts"), 1L, 0L)
        assertEquals(18L, vod.advanceUntil(30_000) { recoveries == 1 })
    }

    @Test fun aLiveChannelOnTheLowLatencyEngineIsRecoveredAfterFourSeconds() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PlayerSettingsReader.PREFS, 0).edit().putString("prefetch_buffer", "small").commit()
        val service = start(ZeroPlaybackService::class.java)
        service.play(MediaItem(id = "stalled", type = "channel", url = "${server.base}/live/stalled.ts"), 1L, 0L)
        assertEquals(6L, service.advanceUntil(20_000) { recoveries == 1 })
    }

    @Test fun picturesStuckWhilePlayingAreRecoveredThreeTimesThenOnceMoreAsExhaustedAndNoMore() {
        val service = start(RenderingService::class.java)
        service.play(MediaItem(id = "replay", type = "catchup", url = "${server.base}/movie/film.ts"), 1L, 0L)
        // Sampled at 2 s; 6 s and 3 s of position later the stuck count is a stall.
        service.advanceUntil(10_000) { recoveries == 1 }
        assertEquals(8L, elapsed(service))
        service.advanceUntil(20_000) { recoveries == 3 }
        assertEquals(24L, elapsed(service))
        service.advanceUntil(20_000) { recoveries == 4 }
        assertTrue(service.read { videoStallDetector.exhausted })
        service.advance(30_000)
        assertEquals(4, service.read { recoveries })
    }

    @Test fun aStallCountIsForgottenFortyFiveSecondsAfterItsRecoveryOnceThePicturesMoveAgain() {
        val service = start(RenderingService::class.java)
        service.play(MediaItem(id = "replay", type = "catchup", url = "${server.base}/movie/film.ts"), 1L, 0L)
        service.advanceUntil(10_000) { recoveries == 1 }
        service.frames = { (SystemClock.elapsedRealtime() / 40).toInt() }
        service.advance(44_000)
        assertEquals(1, service.read { videoStallDetector.attemptCount })
        service.advance(2_000)
        assertEquals(0, service.read { videoStallDetector.attemptCount })
    }

    @Test fun aLiveChannelWithTwoSecondsBufferedIsReseekedOneSecondOnInsteadOfRecovered() {
        val service = start(RenderingService::class.java)
        service.bufferedAheadMs = 5_000L
        service.play(MediaItem(id = "news", type = "channel", url = "${server.base}/movie/film.ts"), 1L, 0L)
        service.advanceUntil(10_000) { videoStallDetector.attemptCount == 1 }
        assertEquals(0, service.read { recoveries })
        assertTrue(service.read { checkNotNull(sessionOwner.activeFacade).player.currentPosition } >= 9_000L)
        // With less than two seconds buffered there is nothing to seek into: a full recovery.
        service.bufferedAheadMs = 1_000L
        service.advanceUntil(10_000) { recoveries == 1 }
    }
}
