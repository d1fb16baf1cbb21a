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
import org.junit.After
import org.junit.Assert.assertEquals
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
