/*
 * Drives the Live TV screen with the remote to build a multiview of two channels from the guide,
 * watch them side by side, swap the second slot for another channel and leave. Each test instance
 * makes one AppDriver and one GuideServer. The test adds the server's playlist and presses its way
 * into the guide. Every step is then awaited by polling the on-screen texts, because the guide's
 * rows and the players arrive off the main thread. stop tears down the activity only if it is
 * still alive, and settles before closing the server.
 */
package com.jalvarix.zeroandroid.live

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class MultiviewTest {
    private val server = GuideServer()
    private val app = AppDriver()

    @After fun stop() {
        // An activity that is already destroyed is not driven through its lifecycle again. settle
        // then runs what the closed screen left queued before the server goes away.
        if (!app.activity.isDestroyed) app.controller.pause().stop().destroy()
        app.settle()
        server.close()
    }

    /**
     * Polls check up to 100 times, 30 ms apart, settling the driver each time, which gives roughly
     * three seconds. On timeout the error carries the screen's texts.
     */
    private fun waitUntil(what: String, check: () -> Boolean) {
        repeat(100) {
            if (check()) return
            Thread.sleep(30)
            app.settle()
        }
        throw AssertionError("$what: " + app.texts())
    }

    @Test fun twoChannelsPlacedFromTheGuidePlaySideBySide() {
        runBlocking { containerFor(app.activity).sourceRepository.addM3uSource("Demo", server.url) }
        "DOWN DOWN DOWN DOWN ENTER RIGHT".split(' ').forEach(app::press)
        waitUntil("the guide has loaded") { app.texts().any { "  ·  " in it && "News One 3" in it } }
        // Into the guide: News One to slot 1; then World News, a row down, to slot 2; then watch.
        "RIGHT PROG_GREEN ENTER BACK DOWN PROG_GREEN DOWN ENTER".split(' ').forEach(app::press)
        // An empty third slot shows that only the two chosen channels were placed, each in the
        // slot it was sent to.
        waitUntil("the picker holds both") { app.texts().containsAll(listOf("Slot 1  ·  News One", "Slot 2  ·  World News", "Slot 3  ·  empty")) }
        app.press("ENTER")
        waitUntil("both play") { app.texts().containsAll(listOf("News One  ·  Playing", "World News  ·  Playing")) }
        app.screenshot(File("target/screens/test-multiview.png"))
        // OK on the second slot goes back to the guide; OK on City Report, a row down, replaces it.
        "RIGHT ENTER".split(' ').forEach(app::press)
        waitUntil("the guide waits") { "Multiview: OK on a channel puts it in slot 2" in app.texts() }
        "DOWN ENTER".split(' ').forEach(app::press)
        waitUntil("City Report plays instead") { app.texts().containsAll(listOf("News One  ·  Playing", "City Report  ·  Playing")) }
        // No text starting with World News shows that City Report replaced slot 2 rather than
        // being added beside it.
        assertFalse(app.texts().any { it.startsWith("World News") })
        app.press("BACK")
        // After BACK no text ends with Playing, so the multiview is no longer on screen.
        assertFalse(app.texts().any { it.endsWith("Playing") })
    }
}
