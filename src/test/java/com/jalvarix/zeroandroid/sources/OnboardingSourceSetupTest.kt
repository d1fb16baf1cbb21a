/*
 * Walks a first start through onboarding with remote keys: the welcome and start-up screens, a
 * playlist URL typed into the form, then the counts screen and the Playlists route. addPlaylist
 * relies on the exact order of the form's fields, so moving or adding a field breaks it. A second
 * test points the form at a closed local port and checks the error text shown.
 */
package com.jalvarix.zeroandroid.sources

import com.jalvarix.zeroandroid.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class OnboardingSourceSetupTest {
    /**
     * Matches a substring of any text, not a whole text, returns the texts once found and fails
     * after about 5 s.
     */
    private fun AppDriver.waitFor(text: String): List<String> {
        repeat(100) {
            if (texts().any { text in it }) return texts()
            Thread.sleep(50)
            settle()
        }
        throw AssertionError("\"$text\" not shown: " + texts())
    }

    private fun AppDriver.addPlaylist(url: String) {
        press("ENTER") // welcome: get started
        press("ENTER") // start-up choices: continue
        press("DOWN")  // to the playlist URL field
        type(url)
        press("DOWN")
        press("DOWN")  // to "Add playlist"
        press("ENTER")
    }

    @Test fun firstStartGoesThroughOnboardingToAPlaylistsCountsAndLaterStartsSkipIt() {
        PlaylistServer(PlaylistServer.PLAYLIST).use { server ->
            val app = AppDriver(firstStart = true)
            // On a first start the welcome title is the first text on screen.
            assertEquals("Welcome to Zero TV", app.texts().first())
            app.addPlaylist(server.url)
            app.waitFor("2 live channels · 1 films · 1 series")
            app.press("DOWN")
            app.press("ENTER") // start watching
            assertTrue(app.texts().toString(), app.texts().contains("Playlists"))
            app.controller.pause().stop().destroy()
            // A second driver, also with firstStart set, opens with "Sports" first rather than the
            // welcome title, so onboarding is not shown again.
            assertEquals("Sports", AppDriver(firstStart = true).texts().first())
        }
    }

    @Test fun anUnreachablePlaylistShowsTheRepositorysError() {
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so the connection is refused.
        val port = ServerSocket(0).use { it.localPort }
        val app = AppDriver(firstStart = true)
        app.addPlaylist("http://127.0.0.1:$port/list.m3u")
        app.waitFor("Couldn't add the playlist: Couldn't reach 127.0.0.1")
    }
}
