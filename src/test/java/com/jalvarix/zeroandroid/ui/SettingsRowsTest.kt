/*
 * Drives the Settings screen from the rail through the profile, PIN and rename rows, then checks
 * the profile repository. Each test gets a fresh AppDriver and reaches Settings by the same four
 * keys. Where a result lands later, the test polls with waitUntil.
 */
package com.jalvarix.zeroandroid.ui

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The settings rows that RowContentRenderer draws (the numbered profile rows, a setting's value row)
 * and the section titles that data.sources.ScreenLambda2 draws.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class SettingsRowsTest {
    private val app = AppDriver()
    /**
     * A getter, so it always reaches the container through the current activity.
     */
    private val container get() = containerFor(app.activity)

    private fun waitUntil(what: String, done: () -> Boolean) {
        // Runs at most 100 rounds of a 20 ms sleep and a two-step settle.
        repeat(100) { if (done()) return; Thread.sleep(20); app.settle(2) }
        throw AssertionError("$what never happened: ${app.texts()}")
    }

    private fun openSettings() = listOf("DOWN", "DOWN", "ENTER", "RIGHT").forEach(app::press)

    @Test fun theProfilesAreNumberedRowsAndChoosingOneSwitchesToIt() {
        runBlocking { container.profileRepository.addProfile("Kids") }
        openSettings()
        assertTrue("the section titles show", listOf("Display", "Playback").all { it in app.texts() })
        // Profile rows are labelled by number, and with Kids added, Kids is row 2.
        app.moveDownTo("2")
        assertEquals("2, Kids", app.focusedText())
        app.press("ENTER")
        waitUntil("the switch to Kids") { runBlocking { container.profileRepository.profiles.first() }.single { it.isCurrent }.name == "Kids" }
    }

    @Test fun thePinRowKeepsOnlyTheDigitsTyped() {
        openSettings()
        val row = "PIN (to switch to a protected profile, or to set)"
        app.moveDownTo(row)
        app.press("ENTER")
        app.type("1a2 34")
        app.press("ENTER")
        // Of "1a2 34", only 1, 2, 3 and 4 are kept, shown as four bullets.
        assertEquals("$row, \u2022\u2022\u2022\u2022", app.focusedText())
    }

    private fun activeProfile() = runBlocking { container.profileRepository.profiles.first() }.single { it.isCurrent }

    private fun typeNewName(name: String) {
        app.moveDownTo("New name for this profile")
        app.press("ENTER")
        app.type(name)
        app.press("ENTER")
    }

    @Test fun aNewNameTypedForTheActiveProfileRenamesIt() {
        openSettings()
        typeNewName("Family")
        app.press("DOWN")
        app.press("ENTER")
        waitUntil("the rename") { activeProfile().name == "Family" && "Profile renamed." in app.texts() }
    }

    @Test fun aSwitchWhileANewNameIsTypedAsksFirstToDropIt() {
        runBlocking { container.profileRepository.addProfile("Kids") }
        openSettings()
        typeNewName("Family")
        // Climbs at most ten rows, stopping once the Kids profile row has focus.
        repeat(10) { if (app.focusedText() != "2, Kids") app.press("UP") }
        app.press("ENTER")
        waitUntil("the question") { "Drop the new name and switch to Kids" in app.texts() }
        // The switch waits on the answer, so the default profile is still active.
        assertEquals("default", activeProfile().id)
        // DOWN ENTER picks the answer that drops the name and switches.
        app.press("DOWN")
        app.press("ENTER")
        waitUntil("the switch to Kids") { activeProfile().name == "Kids" }
        assertEquals("", runBlocking { container.profileRepository.profiles.first() }.first().name)
    }
}
