package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.LocalMediaServer
import com.jalvarix.zeroandroid.containerFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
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
        server.close()
    }

    private fun AppDriver.waitFor(text: String, present: Boolean = true) {
        repeat(150) {
            if (texts().any { text in it } == present) return
            Thread.sleep(20)
            settle()
        }
        throw AssertionError("${if (present) "no" else "still"} \"$text\" in ${texts()}")
    }

    /** Starts the app on the library playlist and opens rail entry [railIndex] (5 films, 6 series). */
    private fun open(railIndex: Int): AppDriver {
        app?.controller?.pause()?.stop()?.destroy()
        val driver = AppDriver().also { app = it }
        runBlocking(Dispatchers.IO) {
            val container = containerFor(driver.activity)
            if (container.contentDao.listSources().isEmpty()) container.sourceRepository.addM3uSource("Library", "${server.base}/library.m3u")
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
        "RIGHT ENTER".split(' ').forEach(app::press)
        app.waitFor("Play S1 E1")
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
}
