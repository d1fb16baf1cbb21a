package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.LocalMediaServer
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.AppContainer
import stubs.XtreamStubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class MediaBrowseTest {
    private val server = LocalMediaServer()
    private var app: AppDriver? = null

    @After fun stop() {
        app?.let { driver ->
            containerFor(driver.activity).playbackController.release()
            driver.controller.pause().stop().destroy()
            driver.settle()
        }
        runCatching { server.close() }
    }

    private fun AppDriver.waitFor(text: String, present: Boolean = true) =
        waitUntil({ texts().any { text in it } == present }) { "${if (present) "no" else "still"} \"$text\" in ${texts()}" }

    private fun AppDriver.waitForFocus(text: String) = waitUntil({ focusedText() == text }) { "\"$text\" has no focus: ${focusedText()}" }

    /** Presses [keys], then waits for [text] to have focus (a menu or sheet takes it once it shows). */
    private fun AppDriver.pressTo(keys: String, text: String) {
        keys.split(' ').forEach(::press)
        waitForFocus(text)
    }

    private fun AppDriver.waitUntil(check: () -> Boolean, what: () -> String) {
        repeat(150) {
            if (check()) return
            Thread.sleep(20)
            settle()
        }
        throw AssertionError(what())
    }

    /** Starts the app with the library playlist (or what [add] adds) and opens rail entry [railIndex] (5 films, 6 series). */
    private fun open(railIndex: Int, add: suspend (AppContainer) -> Unit = { it.sourceRepository.addM3uSource("Library", "${server.base}/library.m3u") }): AppDriver {
        app?.controller?.pause()?.stop()?.destroy()
        val driver = AppDriver().also { app = it }
        runBlocking(Dispatchers.IO) {
            val container = containerFor(driver.activity)
            if (container.contentDao.listSources().isEmpty()) add(container)
        }
        repeat(railIndex) { driver.press("DOWN") }
        driver.press("ENTER")
        return driver
    }

    @Test fun searchNarrowsTheFilmsAndAnEpisodeOfSeasonTwoPlaysThenShowsWhereItWasLeft() {
        var app = open(5)
        app.waitFor("Second Feature")
        // Up from the grid to the search, OK to edit: typing narrows the grid as it goes.
        "RIGHT UP ENTER".split(' ').forEach(app::press)
        app.type("second")
        app.waitFor("The Test Film", present = false)
        assertTrue(app.texts().toString(), "Second Feature" in app.texts())

        app = open(6)
        app.waitFor("Zero Show")
        // The Discover rows come in above the grid; a second after they are in, the grid stays put.
        app.waitFor("New in your playlists")
        app.waitSecond()
        app.pressTo("RIGHT ENTER", "Play S1 E1")
        // Down to the season tabs, right to season 2, down into its episodes, OK plays the first.
        "DOWN RIGHT DOWN ENTER".split(' ').forEach(app::press)
        app.waitFor("Zero Show S02E01")
        app.waitFor("Playing")
        Thread.sleep(2_500)
        app.settle()
        app.press("BACK")
        app.waitFor("Resume S2 E1")
        assertFalse(app.texts().toString(), app.texts().any { it.startsWith("Playing") })
        app.screenshot(File("target/screens/test-series-resume.png"))
    }

    @Test fun backInTheSearchEditorCancelsTheSearch() {
        val app = open(5)
        app.waitFor("Second Feature")
        "RIGHT UP ENTER".split(' ').forEach(app::press)
        app.type("second")
        app.waitFor("The Test Film", present = false)
        app.press("BACK")
        app.waitFor("The Test Film")
        assertTrue(app.texts().toString(), app.focusedText() == "Search")
    }

    @Test fun thePosterMenuSetsWhereAFilmResumes() {
        val app = open(5)
        app.waitFor("The Test Film")
        // MENU on the first film: play, from the start, resume from…; that page offers the minutes.
        app.pressTo("RIGHT", "The Test Film")
        app.pressTo("MENU", "Play")
        app.pressTo("DOWN DOWN", "Resume from…")
        app.pressTo("ENTER", "Play from start")
        app.pressTo("DOWN DOWN", "10 min")
        app.press("ENTER")
        app.waitFor("10 min", present = false)
        // The menu saves the position in the background.
        val saved = { runBlocking(Dispatchers.IO) { containerFor(app.activity).contentDao.allProgress() } }
        app.waitUntil({ saved().isNotEmpty() }) { "nothing saved" }
        assertTrue(saved().toString(), saved().single().positionMs == 600_000L)
    }

    /** Opens the series of the playlist (the first poster of the Series route). */
    private fun openSeries(add: (suspend (AppContainer) -> Unit)? = null): AppDriver {
        val app = if (add == null) open(6) else open(6, add)
        app.waitFor("Zero Show")
        // The Discover rows come in above the grid; a second after they are in, the grid stays put.
        app.waitFor("New in your playlists")
        app.waitSecond()
        app.pressTo("RIGHT ENTER", "Play S1 E1")
        return app
    }

    @Test fun theActionSheetMarksAnEpisodeWatchedAndTheWatchedDialogTheWholeSeries() {
        val app = openSeries()
        // Down to the season tabs, down to the first episode; MENU opens its sheet: play, another player, watched.
        app.pressTo("DOWN DOWN MENU", "Play")
        app.pressTo("DOWN DOWN", "Mark as watched")
        app.press("ENTER")
        app.waitFor("Play S1 E2")
        // Up to the tabs and the options, right past favourite and download to watched: its dialog.
        app.pressTo("UP UP RIGHT RIGHT RIGHT ENTER", "Mark Season 1 watched")
        app.pressTo("DOWN", "Mark the whole series watched")
        app.press("ENTER")
        app.waitFor("4/4")
    }

    @Test fun anEpisodeDownloadedFromTheSeriesScreenPlaysWithTheServerStopped() {
        val app = openSeries()
        "RIGHT RIGHT ENTER".split(' ').forEach(app::press)
        app.waitFor("Zero Show S01E01 · Downloaded")
        server.close()
        app.press("ENTER")
        app.waitFor("Playing")
    }

    @Test fun anXtreamSeriesReadsItsSeasonsFromTheServerAndPlaysItsTrailer() {
        val list = File.createTempFile("library", ".m3u").apply { writeBytes(server.files.getValue("/library.m3u").second) }
        val xtream = XtreamStubServer(list, "user", "pass", trailers = mapOf("Zero Show" to "${server.base}/movie/second.ts"))
        val url = xtream.start()
        try {
            val app = openSeries { it.sourceRepository.addXtreamSource("Panel", url, "user", "pass") }
            "RIGHT ENTER".split(' ').forEach(app::press)
            app.waitFor("Playing")
            app.press("BACK")
            app.waitFor("Playing", present = false)
            assertTrue(app.texts().toString(), "Trailer" in app.texts())
        } finally {
            xtream.stop()
        }
    }

    /** A series opened from a Discover card gives focus back to that card when it closes (FocusTargetScrollCoroutine). */
    @Test fun aSeriesOpenedFromADiscoverCardReturnsToThatCard() {
        val app = open(6)
        app.waitFor("New in your playlists")
        app.waitSecond()
        // From the grid up to the search, down to the Discover card; OK opens the series, BACK closes it.
        "RIGHT UP DOWN".split(' ').forEach(app::press)
        val card = app.focusedTag()
        assertTrue(card, card!!.startsWith("discover:"))
        app.press("ENTER")
        app.waitFor("Play S1 E1")
        app.press("BACK")
        repeat(10) { if (app.focusedTag() != card) app.waitSecond() }
        assertEquals(card, app.focusedTag())
    }

    /** The series screen lists the series' downloads beside it; OK on one removes it (ScreenContentLambda4's episode rows). */
    @Test fun theSeriesDownloadsListRemovesADownload() {
        val app = openSeries()
        "RIGHT RIGHT ENTER".split(' ').forEach(app::press)
        app.waitFor("Remove download")
        // Left past the favourite and play buttons to the download's row; OK removes it.
        "LEFT LEFT LEFT".split(' ').forEach(app::press)
        assertTrue(app.focusedText(), app.focusedText()!!.startsWith("Zero Show S01E01 · Downloaded"))
        app.screenshot(File("target/screens/test-series-downloads.png"))
        app.press("ENTER")
        app.waitFor("Remove download", present = false)
        assertTrue(runBlocking(Dispatchers.IO) { containerFor(app.activity).contentDao.listDownloads() }.isEmpty())
    }

    /** The test tag of the focused element or of the nearest tagged element around it. */
    private fun AppDriver.focusedTag(): String? {
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Focused) == true) node else node.children.firstNotNullOfOrNull(::find)
        fun tag(node: SemanticsNode?): String? = node?.let { it.config.getOrNull(SemanticsProperties.TestTag) ?: tag(it.parent) }
        fun roots(view: View): List<RootForTest> = (if (view is RootForTest) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        return tag(roots(activity.window.decorView).firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) })
    }
}
