/*
 * Checks the Discover rows of the Films route against a local catalog service built from
 * writeMetadataData, whose address is stored in shared preferences before any app starts.
 * openFilms restarts the app, adds the films playlist once, then presses down five times and OK to
 * reach Films. The first test reads the ranked Top 10 online, then closes the service and restarts
 * to find the same ranking from the saved list. The second test checks where down and up move
 * focus between a Discover row and the next.
 */
package com.jalvarix.zeroandroid.metadata

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.LocalMediaServer
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.metadata.MetadataServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import metadataservice.MetadataService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files

/** The Discover rows match the catalog service's trending list to the library, online and, from the saved list, offline. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class DiscoverRowsTest {
    /**
     * The playlist lists every name in LibraryFilms, all pointing at the same stream path with the
     * film's index as the query.
     */
    private val media = LocalMediaServer().apply { files["/films.m3u"] = "audio/x-mpegurl" to filmsPlaylist("$base/movie/film.ts").toByteArray() }
    private val service = MetadataService(writeMetadataData(Files.createTempDirectory("catalog").toFile()))
    private var app: AppDriver? = null

    init {
        // Written with commit in init, so the catalog URL is stored before the first AppDriver of
        // the test is created.
        RuntimeEnvironment.getApplication().getSharedPreferences(MetadataServices.PREFS, 0).edit()
            .putString(MetadataServices.CATALOG_URL_KEY, service.base).commit()
    }

    @After fun stop() {
        app?.run { controller.pause().stop().destroy(); settle() }
        media.close()
        service.close()
    }

    private fun openFilms(): AppDriver {
        // Destroys and settles any earlier app first, so a restart in the middle of a test never
        // leaves two activities running.
        app?.run { controller.pause().stop().destroy(); settle() }
        val driver = AppDriver().also { app = it }
        runBlocking(Dispatchers.IO) {
            val container = containerFor(driver.activity)
            // The content store outlives the restart within a test, so the playlist is added only
            // when no source exists yet.
            if (container.contentDao.listSources().isEmpty()) container.sourceRepository.addM3uSource("Films", "${media.base}/films.m3u")
        }
        repeat(5) { driver.press("DOWN") }
        driver.press("ENTER")
        return driver
    }

    @Test fun theTopTenFollowsTheTrendingListOnlineAndWithTheServiceStopped() {
        var app = openFilms()
        app.waitFor("Top 10 in your playlists")
        app.waitFor("Drama")
        // Ranked by the list's popularity; the store-only and the adult titles are left out.
        val ranks = app.texts().filter { Regex("""^\d+\. """).containsMatchIn(it) }
        // Worked example: by popularity, After Hours Special (99) and Only In The Store (95) come
        // before The Test Film (90). Yet the ranking starts with The Test Film, then 85 and 80,
        // because the first is adult and the second is not in the playlist.
        assertTrue(ranks.toString(), ranks.take(3) == listOf("1. The Test Film", "2. Second Feature", "3. Night Train"))
        assertFalse(app.texts().toString(), app.texts().any { "Only In The Store" in it || "After Hours" in it })
        app.screenshot(File("target/screens/test-discover-online.png"))

        // With the service closed, the new app can fill the row only from what the online run
        // saved, which the "(saved list)" label marks.
        service.close()
        app = openFilms()
        app.waitFor("Top 10 in your playlists (saved list)")
        assertTrue(app.texts().toString(), "1. The Test Film" in app.texts())
    }

    /** Down in a Discover row goes to the next row's first title, wherever the row was left (KeyNavigationHandler2). */
    @Test fun downInADiscoverRowGoesToTheNextRowsFirstTitle() {
        val app = openFilms()
        app.waitFor("Top 10 in your playlists")
        app.waitFor("Drama")
        // From the find bar down into the top ten's second title, then right to its third.
        "RIGHT UP DOWN RIGHT".split(' ').forEach(app::press)
        // Focus texts read as the title and then the playlist name. From the top ten's third
        // title, down lands on the next row's first title. Up from there goes to rank 1, not back
        // to rank 3.
        assertEquals("3. Night Train, Films", app.focusedText())
        app.press("DOWN")
        assertEquals("The Test Film, Films", app.focusedText())
        app.press("UP")
        assertEquals("1. The Test Film, Films", app.focusedText())
    }
}
