/*
 * Opens the Playlists route and edits the one library playlist by typing a new name and a new
 * address, then checks both on screen and in the content store. The rename is expected while
 * typing, before Save. After Save the stored address is polled for, because the store is written
 * off the main thread.
 */
package com.jalvarix.zeroandroid.metadata

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.LocalMediaServer
import com.jalvarix.zeroandroid.containerFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Edit on the Playlists route renames a playlist as its name is typed and saves its new address. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class PlaylistEditTest {
    private val media = LocalMediaServer()
    private var app: AppDriver? = null

    @After fun stop() {
        app?.run { controller.pause().stop().destroy(); settle() }
        media.close()
    }

    @Test fun theNameIsRenamedAsTypedAndTheAddressSaved() {
        val app = AppDriver().also { app = it }
        val container = containerFor(app.activity)
        runBlocking(Dispatchers.IO) { container.sourceRepository.addM3uSource("Library", "${media.base}/library.m3u") }
        "DOWN DOWN DOWN ENTER".split(' ').forEach(app::press)
        app.waitFor("Library  (M3U)")
        // Right to the playlist's buttons, on past Remove to Edit.
        "RIGHT RIGHT RIGHT RIGHT ENTER DOWN".split(' ').forEach(app::press)
        // Typing "Evening  Films " with a double space and a trailing space yields "Evening
        // Films", so the name is trimmed and its inner spaces collapsed.
        app.type("Evening  Films ")
        app.waitFor("Renamed to Evening Films.")
        app.press("DOWN")
        app.type("${media.base}/playlist.m3u")
        // Down to the buttons, left to Save.
        "DOWN LEFT ENTER".split(' ').forEach(app::press)
        app.waitFor("Evening Films  (M3U)")
        app.screenshot(File("target/screens/test-playlist-edit.png"))
        // single fails if the edit added a second source instead of changing the first.
        val source = runBlocking(Dispatchers.IO) { container.contentDao.listSources().single() }
        assertEquals("Evening Films", source.name)
        // Polls up to 250 times, about five seconds, and returns as soon as the stored URL ends
        // with the typed path. Reaching the throw means it never did.
        repeat(250) { if (runBlocking(Dispatchers.IO) { container.contentDao.listSources().single().url }.endsWith("/playlist.m3u")) return; Thread.sleep(20); app.settle() }
        throw AssertionError("the address was not saved")
    }
}
