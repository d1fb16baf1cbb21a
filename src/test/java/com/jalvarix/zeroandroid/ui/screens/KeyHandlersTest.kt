package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.LocalMediaServer
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.metadata.MetadataServices
import com.jalvarix.zeroandroid.metadata.filmsPlaylist
import com.jalvarix.zeroandroid.metadata.waitFor
import com.jalvarix.zeroandroid.metadata.writeMetadataData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import metadataservice.MetadataService
import sportsapi.SportsApiService
import com.jalvarix.zeroandroid.data.sports.SportsApiClient
import com.jalvarix.zeroandroid.sports.writeSportsData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.nio.file.Files

/** The key and focus handlers, through the screens that install them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class KeyHandlersTest {
    private val media = LocalMediaServer().apply { files["/films.m3u"] = "audio/x-mpegurl" to filmsPlaylist("$base/movie/film.ts").toByteArray() }
    private val service = MetadataService(writeMetadataData(Files.createTempDirectory("catalog").toFile()))
    private var app: AppDriver? = null

    @After fun stop() {
        app?.run { controller.pause().stop().destroy(); settle() }
        media.close()
        service.close()
    }

    private fun openFilms(): AppDriver {
        RuntimeEnvironment.getApplication().getSharedPreferences(MetadataServices.PREFS, 0).edit()
            .putString(MetadataServices.CATALOG_URL_KEY, service.base).commit()
        val driver = AppDriver().also { app = it }
        runBlocking(Dispatchers.IO) { containerFor(driver.activity).sourceRepository.addM3uSource("Films", "${media.base}/films.m3u") }
        repeat(5) { driver.press("DOWN") }
        driver.press("ENTER")
        return driver
    }

    /** Down in a Discover row goes to the next row's first title, wherever the row was left (KeyNavigationHandler2). */
    @Test fun downInADiscoverRowGoesToTheNextRowsFirstTitle() {
        val app = openFilms()
        app.waitFor("Top 10 in your playlists")
        app.waitFor("Drama")
        // From the find bar down into the top ten's second title, then right to its third.
        "RIGHT UP DOWN RIGHT".split(' ').forEach(app::press)
        assertEquals("3. Night Train, Films", app.focusedText())
        app.press("DOWN")
        assertEquals("The Test Film, Films", app.focusedText())
        app.press("UP")
        assertEquals("1. The Test Film, Films", app.focusedText())
    }
}

/** The sports hub's games, walked as a grid of rows (KeyNavigationHandler). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class SportsGridKeysTest {
    private val api = SportsApiService(writeSportsData(Files.createTempDirectory("sports").toFile()), "key")
    private var app: AppDriver? = null

    @After fun stop() {
        app?.run { controller.pause().stop().destroy(); settle() }
        api.close()
    }

    /** Down from a game's team goes to the next game's card, and up comes back to a card. */
    @Test fun upAndDownLandOnTheGamesCards() {
        RuntimeEnvironment.getApplication().getSharedPreferences(SportsApiClient.PREFS, 0).edit()
            .putString(SportsApiClient.BASE_URL_KEY, api.base).putString(SportsApiClient.API_KEY, "key").commit()
        val app = AppDriver().also { app = it }
        app.press("RIGHT")
        app.waitFor("Arsenal 1 – 0 Chelsea")
        "DOWN RIGHT".split(' ').forEach(app::press)
        assertEquals("Arsenal", app.focusedText())
        app.press("DOWN")
        assertTrue(app.focusedText().toString(), app.focusedText()!!.startsWith("Chelsea v Madrid,"))
        app.press("UP")
        assertTrue(app.focusedText().toString(), app.focusedText()!!.startsWith("Arsenal 1 – 0 Chelsea,"))
    }
}

