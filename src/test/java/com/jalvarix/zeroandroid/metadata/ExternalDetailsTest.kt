/*
 * Checks the details shown for the focused film on the Films route. With the metadata URL pointing
 * at a local service built from writeMetadataData, the plot, lead actor and rating appear; with it
 * pointing at a closed port, an error appears instead. openFilms stores the URL, starts the app,
 * adds the films playlist, opens Films with five downs and OK, and waits for a listed title.
 * waitFor, used by the package's other tests too, polls the screen for a text.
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files

/** A film's details on the browse screen come from the metadata store; an unreachable store shows its error. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class ExternalDetailsTest {
    private val media = LocalMediaServer().apply { files["/films.m3u"] = "audio/x-mpegurl" to filmsPlaylist("$base/movie/film.ts").toByteArray() }
    private val store = MetadataService(writeMetadataData(Files.createTempDirectory("metadata").toFile()))
    private var app: AppDriver? = null

    @After fun stop() {
        app?.run { controller.pause().stop().destroy(); settle() }
        media.close()
        store.close()
    }

    /** Points the metadata store at [url], adds the films playlist and opens Films. */
    private fun openFilms(url: String): AppDriver {
        // Must run before AppDriver is created so that the new app reads this URL.
        RuntimeEnvironment.getApplication().getSharedPreferences(MetadataServices.PREFS, 0).edit()
            .putString(MetadataServices.METADATA_URL_KEY, url).commit()
        val driver = AppDriver().also { app = it }
        runBlocking(Dispatchers.IO) { containerFor(driver.activity).sourceRepository.addM3uSource("Films", "${media.base}/films.m3u") }
        repeat(5) { driver.press("DOWN") }
        driver.press("ENTER")
        // Night Train, the third film, being on screen shows the list has loaded before the test
        // moves right.
        driver.waitFor("Night Train")
        return driver
    }

    @Test fun theFocusedFilmShowsItsPlotRatingAndCast() {
        val app = openFilms(store.base)
        app.press("RIGHT")
        app.waitFor("The plot of The Test Film.")
        app.waitFor("Starring Ada Stone")
        // The plot and Ada Stone belong to The Test Film, so RIGHT focused the first film, and its
        // vote_average of 7.4 appears as a star rating.
        assertTrue(app.texts().toString(), app.texts().any { "★ 7.4" in it })
        app.screenshot(File("target/screens/test-film-details.png"))
    }

    @Test fun anUnreachableStoreShowsTheError() {
        // Port 0 takes a free port and closing the socket releases it, so the URL names a local
        // port with nothing listening.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        val app = openFilms("http://127.0.0.1:$closed")
        app.press("RIGHT")
        app.waitFor("Details unavailable:")
    }
}

/** Waits until [text] is on screen (or, with [present] false, gone). */
fun AppDriver.waitFor(text: String, present: Boolean = true) {
    // Polls up to 250 times, 20 ms apart, which gives about five seconds, settling between checks.
    // With present false it waits until no text contains the string.
    repeat(250) {
        if (texts().any { text in it } == present) return
        Thread.sleep(20)
        settle()
    }
    throw AssertionError("${if (present) "no" else "still"} \"$text\" in ${texts()}")
}
