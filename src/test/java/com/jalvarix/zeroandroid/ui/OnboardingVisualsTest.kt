package com.jalvarix.zeroandroid.ui

import com.jalvarix.zeroandroid.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class OnboardingVisualsTest {
    @Test fun theOnboardingPagesDrawThroughOnboardingContent() {
        val app = AppDriver(firstStart = true)
        // The title as a header, then the app preview: its name, the Live TV badge, the channel in the header and the panel.
        assertEquals(listOf("Welcome to Zero TV", "Zero TV", "Live TV", "Zero News", "Zero News"), app.texts().take(5))
        app.press("ENTER")
        // The framed visual captions the start-up choice; the clock's title is resolved from its resource name.
        assertEquals(listOf("When the app starts", "Show the home screen", "Show the home screen", "Play the last channel", "Clock"), app.texts().take(5))
        app.press("ENTER")
        // The playlist page's OnboardingTextBlock rows: the start-up choice over its label, then the playlist step still to do.
        assertEquals(listOf("Add your playlist", "When the app starts", "Show the home screen", "Your first playlist", "Add an M3U link or an Xtream account below"), app.texts().take(5))
    }
}
