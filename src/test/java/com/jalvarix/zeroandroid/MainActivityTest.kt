/*
 * Drives the real activity through AppDriver key presses on a landscape TV-sized screen and reads
 * back the visible texts. It checks which route shows at start, that the rail opens other routes,
 * and where BACK leads afterwards.
 */
package com.jalvarix.zeroandroid

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingProgress
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class MainActivityTest {
    @Test fun startsOnTheFirstRouteAndTheRailMovesBetweenRoutes() {
        val app = AppDriver()
        assertTrue(app.screenshot(File("target/screens/test-start.png")).length() > 0)
        // The first eleven texts pin the rail entries and then the start route's own labels, in
        // reading order.
        assertEquals(listOf("Sports", "Recordings", "Settings", "Playlists", "Live TV", "Films", "Series", "Sports", "Upcoming", "Standings", "League channels"), app.texts().take(11))
        // Recordings is the second rail entry, so one DOWN and then ENTER opens it.
        app.press("DOWN")
        app.press("ENTER")
        assertTrue(app.texts().toString(), app.texts().contains("No recordings yet."))
    }

    /** The rail opens a route over the first one, so back returns there; Live TV it opens on its own, so back leaves the app. */
    @Test fun backFromARouteReturnsToTheFirstAndFromLiveTvLeavesTheApp() {
        val app = AppDriver()
        app.press("DOWN")
        app.press("ENTER")
        app.press("BACK")
        assertTrue(app.texts().toString(), !app.activity.isFinishing && app.texts().contains("Upcoming"))
        app.moveDownTo("Live TV")
        app.press("ENTER")
        app.press("BACK")
        assertTrue(app.activity.isFinishing)
    }
}
