/*
 * Screenshot test that opens Settings, reads one pixel inside the title bar, and checks that the
 * bar takes the backdrop colour only after nine DOWN presses scroll the rows under it.
 */
package com.jalvarix.zeroandroid.ui.components

import android.graphics.BitmapFactory
import com.jalvarix.zeroandroid.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class TopBarBackdropTest {
    /**
     * A fresh driver for each test instance, started when JUnit builds the class.
     */
    private val app = AppDriver()
    /**
     * The colour as a packed ARGB Int, the form getPixel returns, so the two compare directly.
     */
    private val backdrop = 0xFF1A2030.toInt()

    /** The colour right of the Settings title, inside its bar. */
    private fun barColour(name: String) = app.screenshot(File("target/screens/$name.png")).readBytes()
        .let { BitmapFactory.decodeByteArray(it, 0, it.size) }.getPixel(1100, 50)

    @Test fun theSettingsTitleBarShowsItsBackdropOnceTheRowsScrollUnderIt() {
        listOf("DOWN", "DOWN", "ENTER", "RIGHT").forEach(app::press)
        app.settle()
        // With the rows at the top, the bar pixel is not the backdrop colour.
        assertNotEquals(backdrop, barColour("topbar-top"))
        repeat(9) { app.press("DOWN") }
        // The extra second lets the scroll settle before the second screenshot.
        app.waitSecond()
        assertEquals(backdrop, barColour("topbar-scrolled"))
    }
}
