/*
 * Checks that up and down move focus between the sports hub's game cards and a game's team. A
 * local sports API serves data written to a fresh temp directory, and shared preferences point the
 * client at it before the driver starts. After each key, the test reads the focused node's text.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.metadata.waitFor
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

/** The sports hub's games, walked as a grid of rows (KeyNavigationHandler). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class SportsGridKeysTest {
    /**
     * Built from data written into a new temp directory, and needs the API key "key", which the
     * test also stores in preferences.
     */
    private val api = SportsApiService(writeSportsData(Files.createTempDirectory("sports").toFile()), "key")
    private var app: AppDriver? = null

    @After fun stop() {
        app?.run { controller.pause().stop().destroy(); settle() }
        api.close()
    }

    /** Down from a game's team goes to the next game's card, and up comes back to a card. */
    @Test fun upAndDownLandOnTheGamesCards() {
        // Committed before the AppDriver is created, so the sports client finds the base URL and
        // key as the app starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(SportsApiClient.PREFS, 0).edit()
            .putString(SportsApiClient.BASE_URL_KEY, api.base).putString(SportsApiClient.API_KEY, "key").commit()
        val app = AppDriver().also { app = it }
        app.press("RIGHT")
        app.waitFor("Arsenal 1 – 0 Chelsea")
        "DOWN RIGHT".split(' ').forEach(app::press)
        assertEquals("Arsenal", app.focusedText())
        app.press("DOWN")
        // A focused card's text starts with its game and then a comma, which is how a card is told
        // apart from a team such as "Arsenal".
        assertTrue(app.focusedText().toString(), app.focusedText()!!.startsWith("Chelsea v Madrid,"))
        app.press("UP")
        assertTrue(app.focusedText().toString(), app.focusedText()!!.startsWith("Arsenal 1 – 0 Chelsea,"))
    }
}

