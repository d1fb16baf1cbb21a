package com.jalvarix.zeroandroid.sources

import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The library a playlist's row opens on the Playlists route: its folders and sections, the held-key seek, the reopening and Manage categories. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class LibraryScreenTest {
    private fun AppDriver.waitFor(check: () -> Boolean, what: () -> String) {
        repeat(100) {
            if (check()) return
            Thread.sleep(50)
            settle()
        }
        throw AssertionError(what())
    }

    private fun AppDriver.waitFor(text: String) = waitFor({ text in texts() }) { "\"$text\" not shown: " + texts() }

    private fun AppDriver.waitForFocus(text: String) = waitFor({ focusedText() == text }) { "\"$text\" has no focus: " + focusedText() }

    private fun AppDriver.openLibrary() {
        repeat(12) { if (focusedText() != "Library") press("RIGHT") }
        waitForFocus("Library")
        press("ENTER")
        waitFor("Playlist: Demo")

    }

    private fun library(test: AppDriver.() -> Unit) = PlaylistServer(PlaylistServer.PLAYLIST).use { server ->
        val app = AppDriver()
        runBlocking { containerFor(app.activity).sourceRepository.addM3uSource("Demo", server.url) }
        "DOWN DOWN DOWN ENTER".split(' ').forEach(app::press)
        app.waitFor("Library")
        app.openLibrary()
        // The library's rows take keys once its playlist selector has the focus; a folder's row names
        // its count of sections once they have loaded.
        app.waitForFocus("Playlist: Demo")
        app.waitFor("▸ Live TV: 1")
        app.test()
    }

    @Test fun aSectionChosenInTheLibraryIsWhereItOpensNextTime() = library {
        moveDownTo("▸ Live TV: 1")
        press("ENTER")
        waitFor("News (2)")
        moveDownTo("News (2)")
        press("ENTER")
        press("BACK")
        waitFor("Playlists")
        openLibrary()
        waitForFocus("News (2)")
    }

    @Test fun greenInManageCategoriesOpensEveryFolder() = library {
        moveDownTo("Manage categories")
        press("ENTER")
        waitFor("Expand all")
        // The count takes in the sections of closed folders too.
        assertTrue(texts().toString(), "3 categories in 3 folders. Green: expand all, red: close." in texts())
        press("PROG_GREEN")
        waitFor("News (2)")
        assertTrue("Films (1)" in texts())
        assertFalse("Expand all" in texts())
        waitForFocus("Manage categories")
    }

    @Test fun aHeldDownKeySeeksThroughTheRowsAndFocusesWhereItIsLetGo() = library {
        moveDownTo("Manage categories")
        press("ENTER")
        press("PROG_GREEN")
        waitFor("News (2)")
        repeat(8) { if (focusedText() != "▾ Live TV: 1") press("UP") }
        // The last section: the one row above "Back to top".
        val last = texts().let { it[it.indexOf("Back to top") - 1] }
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, repeat: Int) {
            activity.dispatchKeyEvent(KeyEvent(down, SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_DPAD_DOWN, repeat, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD))
            settle()
        }
        // The first down moves the focus a row; its repeat starts the seek, which steps on until the key goes up.
        send(KeyEvent.ACTION_DOWN, 0)
        send(KeyEvent.ACTION_DOWN, 1)
        // The seek steps on the wall clock while the key is held.
        repeat(10) {
            Thread.sleep(100)
            settle(frames = 2)
        }
        send(KeyEvent.ACTION_UP, 0)
        waitForFocus(last)
        assertEquals(last, focusedText())
    }
}
