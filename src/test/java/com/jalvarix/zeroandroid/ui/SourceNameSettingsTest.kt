/*
 * Drives the TV app with key presses to rename a playlist source from Settings, then checks the
 * on-screen confirmation and the stored name. A source is written through the DAO before any key
 * is pressed. The keys then walk to its name row, type the new name and confirm. The test polls
 * the screen and reads the row back on a separate thread.
 */
package com.jalvarix.zeroandroid.ui

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.db.SourceEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class SourceNameSettingsTest {
    @Test fun aNameTypedInSettingsRenamesTheSource() {
        val app = AppDriver()
        val dao = containerFor(app.activity).contentDao
        // The write runs on its own thread and is joined at once, so the source exists before the
        // first key press walks the rows.
        val thread = Thread { dao.upsertSource(SourceEntity().apply { id = "s1"; name = "Old list"; kind = "M3U"; url = "http://127.0.0.1/list.m3u" }) }
        thread.start(); thread.join()
        // The rail's Settings, then past the 25 settings rows and the 7 profile rows to the source's name.
        listOf("DOWN", "DOWN", "ENTER", "RIGHT").forEach(app::press)
        repeat(32) { app.press("DOWN") }
        app.press("ENTER")
        app.type("News")
        listOf("ENTER", "DOWN", "ENTER").forEach(app::press)
        // Polls up to 100 times, 20 ms apart, settling two frames each time, until the rename row
        // shows the new name; it never fails by itself, so the assertions below report a timeout.
        for (attempt in 1..100) { if ("Rename News" in app.texts()) break; Thread.sleep(20); app.settle(2) }
        assertTrue("Source renamed." in app.texts())
        var name: String? = null
        // The DAO read runs off the test thread too; join makes the assignment to name visible
        // before the comparison.
        Thread { name = dao.findSource("s1").name }.apply { start(); join() }
        assertEquals("News", name)
    }
}
