/*
 * Drives the player screen inside a TV-sized Robolectric activity through the app driver, pressing
 * keys and reading the on-screen texts, and checks them against the playback controller's state.
 * Each test builds its own driver and stores it in the shared field so the teardown can reach it.
 * Most tests set the activity's content straight to a PlayerScreen for one item served by the
 * local media server. One test instead reaches the film through the films route after adding an
 * M3U source. waitFor polls the texts instead of expecting the screen to update at once.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.activity.compose.setContent
import app.data.model.MediaItem
import app.data.model.SubtitleSource
import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.AppServices
import com.jalvarix.zeroandroid.LocalMediaServer
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.settings.PlayerSettingsReader
import com.jalvarix.zeroandroid.data.skip.SkipSegmentsClient
import skipservice.SkipSegmentService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class PlayerScreenTest {
    /**
     * Serves the test film, subtitle and playlist; its files map can be extended inside a test, as
     * the episode test does for the series playlist.
     */
    private val server = LocalMediaServer()

    /**
     * Set by each test so that stop can reach the driver; if a test fails before creating it, only
     * the services and the server are closed.
     */
    private var app: AppDriver? = null

    /**
     * Releases playback before the activity is destroyed and settles so pending work runs;
     * app-wide services and then the media server are closed last.
     */
    @After fun stop() {
        app?.let { driver ->
            containerFor(driver.activity).playbackController.release()
            driver.controller.pause().stop().destroy()
            driver.settle()
        }
        AppServices.destroyAll()
        server.close()
    }

    /**
     * Tries up to 100 times, sleeping 20 ms and settling between tries, so it waits about two
     * seconds plus settle time. It matches substrings of any text, and on failure reports every
     * text still shown.
     */
    private fun AppDriver.waitFor(text: String) {
        repeat(100) {
            if (texts().any { text in it }) return
            Thread.sleep(20)
            settle()
        }
        throw AssertionError("no \"$text\" in ${texts()}")
    }

    /**
     * The five DOWNs and ENTER are the key path this test takes to reach the film after the source
     * is added. The status line starts on audio track 1 with subtitles off; ENTER then pauses,
     * RIGHT seeks 10 s forward, UP moves to the next audio track and DOWN to the next subtitle
     * track.
     */
    @Test fun aFilmChosenFromTheFilmsRouteShowsItsStateAndTakesPauseSeekAndTrackKeys() {
        val app = AppDriver().also { this.app = it }
        runBlocking { containerFor(app.activity).sourceRepository.addM3uSource("Demo", "${server.base}/playlist.m3u") }
        "DOWN DOWN DOWN DOWN DOWN ENTER".split(' ').forEach(app::press)
        app.waitFor("The Test Film")
        app.press("RIGHT")
        app.press("ENTER")
        app.waitFor("Playing")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("The Test Film", "Audio: Track 1 - [English] · Subtitles: Off")))
        app.press("ENTER")
        app.waitFor("Paused")
        app.press("RIGHT")
        app.waitFor("Forward 10 s")
        app.press("UP")
        app.waitFor("Audio: Track 2 - [Spanish]")
        app.press("DOWN")
        app.waitFor("Subtitles: Track 1 - [English]")
        app.screenshot(File("target/screens/test-player.png"))
    }

    /**
     * Runs the same check once for LibVLC and once for media3. Two waitSecond calls must move the
     * position by 1.5 to 2.6 s; for example, 4000 ms then 6050 ms is 2050 and passes.
     */
    @Test fun aPlayingFilmsTimeGoesOnWithTheAppsClockOnEitherEngine() {
        val app = AppDriver().also { this.app = it }
        val controller = containerFor(app.activity).playbackController
        val film = MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts")
        app.activity.setContent { PlayerScreen(containerFor(app.activity), film) {} }
        for (status in listOf("Playing · LibVLC", "Playing · media3")) {
            // The MENU press is expected to change the engine, so the status waited for next reads
            // media3.
            if ("media3" in status) app.press("MENU")
            // Waits as the launcher does, the app's clock in step with the wall clock: media3's buffering watchdog reads the first.
            repeat(20) { if (app.texts().none { status in it }) app.waitSecond() }
            // Read only after the status shows the wanted engine playing, so time spent starting
            // up is not counted.
            val from = controller.position.value.positionMs
            app.waitSecond()
            app.waitSecond()
            val moved = controller.position.value.positionMs - from
            assertTrue("$status: moved $moved ms, " + app.texts(), moved in 1_500L..2_600L)
        }
    }

    /**
     * The item carries one external subtitle file. CAPTIONS opens the picker and ENTER takes its
     * first entry. The test then expects the last LibVLC subtitle track to be selected and the
     * item's single subtitle to be marked preferred.
     */
    @Test fun addsASubtitleFileChosenInThePickerToWhatPlaysAndShowsIt() {
        val app = AppDriver().also { this.app = it }
        val film = MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts",
            subtitles = listOf(SubtitleSource("ext", "${server.base}/subs/english.srt")))
        app.activity.setContent { PlayerScreen(containerFor(app.activity), film) {} }
        app.waitFor("Playing")
        app.press("CAPTIONS")
        app.waitFor("Subtitle files")
        app.press("ENTER")
        app.waitFor("Subtitles: english.srt")
        val playback = containerFor(app.activity).playbackController.libVlcPlayback.playbackState.value
        assertTrue(playback.trackInfo.subtitleTracks.last().selected)
        assertTrue(playback.item?.subtitles?.single()?.isPreferred == true)
    }

    @Test fun aHeldSeekKeySkipsOnInGrowingStepsWithTheHoldPanelUntilItIsLetGo() {
        val app = AppDriver().also { this.app = it }
        val film = MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts")
        app.activity.setContent { PlayerScreen(containerFor(app.activity), film) {} }
        app.waitFor("Playing")
        // Every synthetic event shares this down time so the screen reads them as one held key,
        // told apart only by the repeat count.
        val down = SystemClock.uptimeMillis()
        fun key(action: Int, repeat: Int) = app.activity.dispatchKeyEvent(
            KeyEvent(down, SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_DPAD_LEFT, repeat, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD),
        )
        // A repeat count of 1 after the first press is what makes the key count as held and brings
        // up the Rewind panel.
        key(KeyEvent.ACTION_DOWN, 0)
        key(KeyEvent.ACTION_DOWN, 1)
        app.waitFor("Rewind")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Let go to stop", "From 00:00")))
        // Four steps at 1x, then the multiplier doubles.
        for (repeat in 2..8) {
            key(KeyEvent.ACTION_DOWN, repeat)
            app.settle()
        }
        app.waitFor("2x")
        app.screenshot(File("target/screens/test-skip-hold.png"))
        // Letting go ends the hold. The film has only just started, so rewinding settles at 00:00
        // and the panel's Rewind text must be gone.
        key(KeyEvent.ACTION_UP, 0)
        app.waitFor("Skipped to 00:00")
        assertTrue(app.texts().none { it == "Rewind" })
    }

    /**
     * The skip service marks 0 to 8 s of item "film" as the intro. Its base URL is committed to
     * the player's settings before the screen is composed, so the screen can read it there.
     */
    @Test fun offersToSkipTheIntroTheSkipServiceNamesAndSkipsItOnOk() {
        val app = AppDriver().also { this.app = it }
        SkipSegmentService(mapOf("film" to mapOf("intro" to "0-8"))).use { skip ->
            app.activity.getSharedPreferences(PlayerSettingsReader.PREFS, 0).edit().putString(SkipSegmentsClient.BASE_URL_KEY, skip.base).commit()
            val film = MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts")
            app.activity.setContent { PlayerScreen(containerFor(app.activity), film) {} }
            app.waitFor("Skip intro")
            app.press("ENTER")
            // ENTER on the offer jumps to the intro's end, 8 s, shown as 00:08.
            app.waitFor("Skipped to 00:08")
            assertTrue(app.texts().none { "Skip intro" in it })
        }
    }

    /**
     * The item's URL points at a loopback port the test never serves, so playback fails and the
     * retry prompt appears.
     */
    @Test fun aFilmThatFailsOffersToTryAgainAndLeavingTheScreenClearsItsFlagsAndStopsThePlayback() {
        val app = AppDriver().also { this.app = it }
        val container = containerFor(app.activity)
        val gone = MediaItem(id = "gone", type = "movie", title = "Gone", url = "http://127.0.0.1:9/gone.ts")
        // Compose state that lets the test take the screen out of composition later, as leaving it
        // would.
        var shown by mutableStateOf(true)
        app.activity.setContent { if (shown) PlayerScreen(container, gone) {} }
        app.waitFor("OK: try again")
        assertTrue(container.contentDao.screenOpen.get())
        // Kept so that identity can show that the retry made a new session object instead of
        // reusing this one.
        val failed = container.playbackController.sessionState.value
        app.press("ENTER")
        app.waitFor("Trying again")
        // The player is prepared again on the same item: a new session of it.
        val retried = container.playbackController.sessionState.value
        assertTrue(retried !== failed && retried.request?.id == "gone")
        assertTrue(app.texts().none { it == "OK: try again" })
        // Removing the screen must clear the content DAO's screenOpen flag and leave the session
        // with no request.
        shown = false
        app.settle()
        assertFalse(container.contentDao.screenOpen.get())
        assertNull(container.playbackController.sessionState.value.request)
    }

    /**
     * Mutes before the screen opens; the test expects the screen to unmute. In the options sheet,
     * ENTER then DOWN picks the crop choice, which LibVLC applies as SURFACE_FIT_SCREEN. BACK DOWN
     * ENTER DOWN ENTER then chooses Large subtitles, which must reach the media as the option
     * :sub-text-scale=150.
     */
    @Test fun theOptionsSheetSetsTheAspectRatioAndASubtitleSizeThatThePlayingSessionApplies() {
        val app = AppDriver().also { this.app = it }
        val controller = containerFor(app.activity).playbackController
        val film = MediaItem(id = "film", type = "movie", title = "The Test Film", url = "${server.base}/movie/film.ts")
        controller.setMuted(true)
        app.activity.setContent { PlayerScreen(containerFor(app.activity), film) {} }
        app.waitFor("Playing")
        assertFalse(controller.muted.value)
        app.press("SETTINGS")
        app.waitFor("Aspect ratio")
        "ENTER DOWN".split(' ').forEach(app::press)
        app.waitFor("Fills the screen and keeps")
        app.press("ENTER")
        app.waitFor("Aspect ratio: Crop")
        assertEquals(MediaPlayer.ScaleType.SURFACE_FIT_SCREEN, controller.libVlcPlayback.player!!.videoScale)
        "BACK DOWN ENTER DOWN ENTER".split(' ').forEach(app::press)
        app.waitFor("Subtitle size: Large")
        assertTrue(":sub-text-scale=150" in (controller.libVlcPlayback.player!!.media as Media).options)
    }

    /**
     * The episode has no URL of its own, so the screen must find it by title in the added series
     * playlist. E01 is served with the film's bytes; E02 is only listed and has no file. The test
     * expects E02 to appear as up next and the session to request E01's address.
     */
    @Test fun anEpisodeWithoutASourcePlaysFromTheCatalogsAndShowsTheNextOneUpNext() {
        val app = AppDriver().also { this.app = it }
        server.files["/shows/e1.ts"] = server.files.getValue("/movie/film.ts")
        server.files["/series.m3u"] = "audio/x-mpegurl" to ("#EXTM3U\n#EXTINF:-1,Demo Show S01 E01\n${server.base}/shows/e1.ts\n" +
            "#EXTINF:-1,Demo Show S01 E02\n${server.base}/shows/e2.ts\n").toByteArray()
        runBlocking { containerFor(app.activity).sourceRepository.addM3uSource("Shows", "${server.base}/series.m3u") }
        val episode = MediaItem(id = "ep1", type = "episode", title = "Demo Show S01 E01", url = null)
        app.activity.setContent { PlayerScreen(containerFor(app.activity), episode) {} }
        app.waitFor("Up next: Demo Show S01 E02")
        app.waitFor("Playing")
        assertEquals("${server.base}/shows/e1.ts", containerFor(app.activity).playbackController.sessionState.value.request?.url)
    }
}
