/*
 * Drives the Playlists route with remote keys over a PlaylistServer-backed M3U source: turning the
 * playlist off and on, refreshing, removing it, then opening the add form and cancelling it. Each
 * key waits for a text first because the actions finish asynchronously, and the live channel count
 * and the number of sources are read from the container's DAOs to check what was stored.
 */
package com.jalvarix.zeroandroid.sources

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class PlaylistsScreenTest {
    /**
     * Matches a whole text exactly and fails after about 5 s.
     */
    private fun AppDriver.waitFor(text: String) {
        repeat(100) {
            if (text in texts()) return
            Thread.sleep(50)
            settle()
        }
        throw AssertionError("\"$text\" not shown: " + texts())
    }

    /**
     * Only settles, up to 100 frames, until the focus lands on the text; it presses no keys and
     * does not fail if the focus never arrives.
     */
    private fun AppDriver.focusOn(text: String) = repeat(100) { if (focusedText() != text) settle() }

    @Test fun theRemoteTurnsAPlaylistOffAndOnRefreshesAndRemovesIt() {
        PlaylistServer(PlaylistServer.PLAYLIST).use { server ->
            val app = AppDriver()
            val container = containerFor(app.activity)
            runBlocking { container.sourceRepository.addM3uSource("Demo", server.url) }
            // The live entries stored across sources; PLAYLIST has two.
            fun liveChannels() = runBlocking { container.channelDao.entries(CatalogKind.LIVE).size }
            "DOWN DOWN DOWN ENTER".split(' ').forEach(app::press)
            app.waitFor("Enabled")
            app.press("RIGHT")
            app.press("ENTER")
            app.waitFor("Disabled")
            // A disabled playlist leaves no live entries.
            assertEquals(0, liveChannels())
            app.press("ENTER")
            app.waitFor("Enabled")
            // Turning it on again brings back both live channels.
            assertEquals(2, liveChannels())
            app.press("RIGHT")
            app.press("ENTER")
            app.waitFor("Source refreshed.")
            // The focus stays in the row through the refresh, so Remove is one step on; then it moves up to "Add a playlist".
            app.press("RIGHT")
            app.press("ENTER")
            app.waitFor("No playlists yet.")
            app.press("ENTER")
            app.waitFor("Playlist URL")
            // A playlist added in the form stays when the form, opened again through "Add another", is cancelled.
            app.focusOn("M3U URL")
            // DOWN from "M3U URL" reaches the field that takes the typed URL.
            app.press("DOWN")
            app.type(server.url)
            app.moveDownTo("Cancel")
            // LEFT from Cancel reaches the button beside it, and ENTER there adds the playlist,
            // after which the form offers "Add another".
            app.press("LEFT")
            app.press("ENTER")
            app.waitFor("Add another")
            app.focusOn("Add another")
            app.press("ENTER")
            app.focusOn("M3U URL")
            app.moveDownTo("Cancel")
            app.press("ENTER")
            app.waitFor("Add a playlist")
            // One source is left: the one added through the form, since Demo was removed before
            // and the later Cancel does not drop it.
            assertEquals(1, runBlocking { withContext(Dispatchers.IO) { container.contentDao.listSources().size } })
        }
    }
}
