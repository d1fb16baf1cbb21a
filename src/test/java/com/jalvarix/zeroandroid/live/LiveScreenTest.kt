package com.jalvarix.zeroandroid.live

import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import com.jalvarix.zeroandroid.data.sources.XmlTvParser
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class LiveScreenTest {
    private val server = GuideServer()
    private val apps = mutableListOf<AppDriver>()

    @After fun stop() {
        apps.forEach {
            containerFor(it.activity).playbackController.release()
            if (!it.activity.isDestroyed) it.controller.pause().stop().destroy()
            // Drains what the closed screens left queued, so the next test's app starts clean.
            it.settle()
        }
        server.close()
    }

    /** Starts the app with the served playlist added, opens Live TV from the rail and moves into its categories. */
    private fun openLive(addPlaylist: Boolean = true): AppDriver {
        val app = AppDriver().also { apps += it }
        if (addPlaylist) runBlocking { containerFor(app.activity).sourceRepository.addM3uSource("Demo", server.url) }
        keys(app, "DOWN DOWN DOWN DOWN ENTER RIGHT")
        app.waitUntil("the guide has loaded") { app.texts().any { "  ·  " in it && "News One 3" in it } }
        return app
    }

    private fun keys(app: AppDriver, keys: String) = keys.split(' ').forEach(app::press)

    /**
     * The guide pane's summary line: the section, then the focused channel and programme. A section's
     * rows are read off the main thread, and until they arrive the line names the section alone.
     */
    private fun AppDriver.summary(): String {
        waitUntil("the guide shows the section's rows") { texts().any { "  ·  " in it } }
        return texts().first { "  ·  " in it }
    }

    private fun AppDriver.waitUntil(what: String, check: () -> Boolean) {
        repeat(100) {
            if (check()) return
            Thread.sleep(30)
            settle()
        }
        throw AssertionError("$what: " + texts())
    }

    @Test fun theCategoryPanelFollowsTheDpad() {
        val app = openLive()
        assertTrue(app.summary(), app.summary().startsWith("All channels  ·  1 News One"))
        keys(app, "DOWN LEFT")                // an open folder closes on left...
        assertTrue(app.texts().contains("▸ Demo") && !app.texts().contains("   News"))
        keys(app, "RIGHT DOWN DOWN")           // ...and opens on right; down to the Sports group
        assertTrue(app.summary(), app.summary().startsWith("Sports  ·  4 Goal TV"))
        keys(app, "RIGHT LEFT")                // into the guide and back
        // A held left key that came back from the guide stops at the panel's edge.
        app.activity.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 1, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD))
        app.settle()
        app.press("UP")
        assertTrue(app.summary(), app.summary().startsWith("News  ·  1 News One"))
        keys(app, "LEFT ENTER")                // a fresh left goes to the rail, which opens another route
        assertFalse(app.texts().contains("Categories"))
    }

    @Test fun aLongPressLiftsACategoryAndBackDropsIt() {
        val app = openLive()
        app.waitUntil("the playlist's groups are listed") { app.texts().any { it.trim() == "News" } }
        keys(app, "DOWN DOWN")                 // the News group
        fun ok(action: Int, time: Long) = KeyEvent(0, time, action, KeyEvent.KEYCODE_DPAD_CENTER, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD)
        app.activity.dispatchKeyEvent(ok(KeyEvent.ACTION_DOWN, 0))
        app.activity.dispatchKeyEvent(ok(KeyEvent.ACTION_UP, 600))
        app.settle()
        assertTrue(app.texts().toString(), app.texts().contains("Moving News"))
        app.press("BACK")
        assertFalse(app.texts().contains("Moving News"))
        assertTrue(app.texts().contains("Categories"))
    }

    @Test fun theRedKeyHidesACategoryWhoseUndoTakesFocusAndShowsItAgain() {
        val app = openLive()
        app.waitUntil("the playlist's groups are listed") { app.texts().any { it.trim() == "News" } }
        keys(app, "DOWN DOWN")
        app.waitUntil("the News group has focus") { app.focusedText()?.trim() == "News" }
        app.press("PROG_RED")
        app.waitUntil("its undo has focus") { app.focusedText() == "Undo: show News again" }
        assertFalse(app.texts().any { it.trim() == "News" })
        app.press("ENTER")
        app.waitUntil("News is back, with focus") { app.focusedText()?.trim() == "News" }
        assertFalse(app.texts().contains("Undo: show News again"))
    }

    @Test fun inTheDesktopViewAKeyInTheGuideGlidesFocusBackToTheShownCategory() {
        val app = openLive()
        keys(app, "RIGHT DOWN")                // without the desktop view the guide keeps its keys
        assertTrue(app.summary(), app.summary().startsWith("All channels  ·  2 World News"))
        runBlocking { containerFor(app.activity).settingsRepository.edit { it.copy(desktopViewEnabled = true) } }
        app.settle()
        app.press("DOWN")
        app.waitUntil("focus glides to the category list") { app.focusedText() == "All channels" }
    }

    @Test fun theGuideShowsTheProgrammesOfThePlaylistsGuide() {
        val app = openLive()
        assertTrue(app.summary(), app.summary().endsWith("News One 3"))   // the one on air now
        keys(app, "RIGHT DOWN RIGHT")          // into the guide: next channel, next programme
        assertTrue(app.summary(), app.summary().startsWith("All channels  ·  2 World News") && app.summary().endsWith("World News 4"))
        app.screenshot(File("target/screens/test-live-guide.png"))
    }

    @Test fun aPackedGuideIsReadForThePlaylistsChannelsAtItsOffset() {
        fun parse(xml: String, packed: Boolean) = XmlTvParser.parse(
            ByteArrayInputStream(if (packed) ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(xml.toByteArray()) } }.toByteArray() else xml.toByteArray()),
            "demo", setOf("c1"),
        )
        val plain = parse(server.guide, packed = false)
        val packed = parse(server.guide.replace(" +0000", " +0100"), packed = true)
        assertEquals((1..6).map { "World News $it" }, packed.map { it.title })
        assertEquals(plain.map { it.startSeconds - 3600 }, packed.map { it.startSeconds })
    }

    @Test fun aChannelMovedWithTheRemoteKeepsItsPlace() {
        val app = openLive()
        val dao = containerFor(app.activity).contentDao
        fun order() = runBlocking(Dispatchers.IO) { dao.listSources().flatMap { source -> dao.items(source.id, CatalogKind.LIVE.key).map { it.name } } }
        // Into the guide, reorder: lift World News, carry it two rows down and drop it.
        keys(app, "RIGHT MENU DOWN ENTER DOWN DOWN ENTER")
        app.waitUntil("the order is saved") { order() == listOf("News One", "City Report", "Goal TV", "World News", "Racing Live") }
        app.waitUntil("the guide shows it") { app.summary().startsWith("All channels  ·  4 World News") }
        app.press("BACK")
        assertTrue(app.texts().contains("OK plays the channel · MENU reorders channels"))
        // A later start shows it there too.
        app.controller.pause().stop().destroy()
        val again = openLive(addPlaylist = false)
        keys(again, "RIGHT DOWN DOWN DOWN")
        assertTrue(again.summary(), again.summary().startsWith("All channels  ·  4 World News"))
    }

    @Test fun okOnAGuideCellStartsItsChannelAndTheRestOfThatPressIsSwallowed() {
        val app = openLive()
        keys(app, "RIGHT DOWN")
        fun key(action: Int) = KeyEvent(0, 0, action, KeyEvent.KEYCODE_ENTER, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD)
        app.activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN))
        app.settle()
        val controller = containerFor(app.activity).playbackController
        app.waitUntil("World News plays") { controller.sessionState.value.request?.title == "World News" }
        assertNotNull(app.activity.remoteKeys.origins.fullscreenOrigin)
        // The release of OK does not reach the player that it opened.
        assertTrue(app.activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP)))
        assertNull(app.activity.remoteKeys.origins.fullscreenOrigin)
        assertEquals("World News", controller.sessionState.value.request?.title)
    }
}
