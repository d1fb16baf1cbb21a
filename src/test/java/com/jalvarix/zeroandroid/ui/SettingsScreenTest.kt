/*
 * Checks the Settings screen end to end by key presses. It covers values that survive recreation,
 * focus kept on screen, the proxy form, backup restore, the start-up and reset rows, the reminder
 * choice and the clock preview. openSettingsAt reaches rows by counting from the first row, so the
 * numbers used (2, 9, 10, 11, 23) follow the screen's row order. Settings are written off the main
 * thread, so results are checked with waitFor polling or by reading settingsRepository,
 * networkSettings and the backing preferences files.
 */
package com.jalvarix.zeroandroid.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.settings.LastChannelStartupMode
import com.jalvarix.zeroandroid.data.settings.ProgramReminderDueAction
import com.jalvarix.zeroandroid.data.settings.SubtitleTextSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class SettingsScreenTest {
    private val app = AppDriver()
    /**
     * A getter, so it follows the new activity after recreate().
     */
    private val container get() = containerFor(app.activity)

    /** Settings are written off the main thread: settles the screen until [text] shows. */
    private fun waitFor(text: String) {
        // Runs up to 100 rounds, and the text must equal one shown text exactly.
        repeat(100) { if (text in app.texts()) return; Thread.sleep(20); app.settle(2) }
        throw AssertionError("\"$text\" never showed: ${app.texts()}")
    }

    /** Opens Settings from the rail and focuses its first row, then moves down [rows] rows. */
    private fun openSettingsAt(rows: Int) {
        listOf("DOWN", "DOWN", "ENTER", "RIGHT").forEach(app::press)
        repeat(rows) { app.press("DOWN") }
    }

    /**
     * Presses space-separated key names, so typed characters are spelled as keys such as PERIOD.
     */
    private fun type(keys: String) = keys.split(' ').forEach(app::press)

    @Test fun aSettingChangedFromTheRailKeepsItsValueWhenTheAppIsReopened() {
        openSettingsAt(0)
        // Each ENTER changes a row's value: row 0 then shows "3 h", row 1 "Off" and row 6 "Large".
        app.press("ENTER")
        waitFor("3 h")
        app.press("DOWN")
        app.press("ENTER")
        waitFor("Off")
        repeat(5) { app.press("DOWN") }
        app.press("ENTER")
        waitFor("Large")
        // Recreating the activity must bring the three values back from storage.
        app.controller.recreate()
        app.settle()
        openSettingsAt(0)
        listOf("3 h", "Off", "Large").forEach(::waitFor)
        assertEquals(SubtitleTextSize.LARGE, container.settingsRepository.settings.value.subtitleTextSize)
    }

    @Test fun movingDownThroughTheSettingsKeepsTheFocusedRowOnScreen() {
        openSettingsAt(0)
        // After each of the 12 moves, the focused row must still be visible.
        repeat(12) {
            app.press("DOWN")
            assertTrue("${app.focusedText()} is off screen", app.focusedShown())
        }
    }

    @Test fun aProxyTypedIntoTheFormIsSavedWithAnEncryptedPasswordAndCleared() {
        openSettingsAt(11)
        // Enters host px.io, port 8080, user ann and password pw in their fields, then presses the
        // save action.
        type("ENTER P X PERIOD I O ENTER DOWN ENTER 8 0 8 0 ENTER DOWN ENTER A N N ENTER DOWN ENTER P W ENTER DOWN ENTER DOWN DOWN ENTER")
        waitFor("Proxy settings saved.")
        val proxy = container.networkSettings.getProxyConfig()!!
        // The password comes back as a CharArray, joined here into a string to compare.
        assertEquals("px.io:8080 ann pw", "${proxy.host}:${proxy.port} ${proxy.username} ${proxy.password.concatToString()}")
        val stored = app.activity.getSharedPreferences("zero_network_settings_v1", Context.MODE_PRIVATE)
        // The stored value must differ from the plain password.
        assertNotEquals("pw", stored.getString("proxy_password", ""))
        app.press("DOWN")
        app.press("ENTER")
        waitFor("Proxy settings cleared.")
        assertNull(container.networkSettings.getProxyConfig())
    }

    @Test fun aProxyThatNetworkSettingsRefusesIsNotSaved() {
        openSettingsAt(11)
        // Uses port 0 and no user, which NetworkSettings refuses, so nothing is kept.
        type("ENTER P X PERIOD I O ENTER DOWN ENTER 0 ENTER DOWN DOWN DOWN ENTER DOWN DOWN ENTER")
        waitFor("Proxy settings not saved: check the host, port and name.")
        assertNull(container.networkSettings.getProxyConfig())
    }

    @Test fun aBackupFileRestoresTheSettingsAndABadFileShowsItsError() {
        // Writes a backup JSON to the cache directory, where only the subtitle size varies between
        // calls.
        fun backup(name: String, subtitleSize: String) = File(app.activity.cacheDir, name).apply {
            writeText(
                """{"guideWindowHours": 12, "guideHoursOnScreen": 4, "liveDefaultCategoryMode": "FAVORITES", "categorySortMode": "ALPHABETICAL",
                "appTimeFormat": "TWENTY_FOUR_HOUR", "recordingPaddingBeforeMinutes": 1, "recordingPaddingAfterMinutes": 2, "recordingWifiOnly": true,
                "recordingMaxVideoHeight": 720, "sleepTimerDefaultMinutes": 30, "idleStandbyTimerMinutes": 120, "timeshiftEnabled": true,
                "timeshiftDepthMinutes": 60, "launcherContinueWatchingEnabled": false, "androidTvInputEnabled": true, "googleCastEnabled": true,
                "subtitleTextSize": "$subtitleSize", "preferredSubtitleLanguage": "es"}""",
            )
        }
        fun import(file: File) {
            app.press("ENTER")
            val shadow = shadowOf(app.activity)
            // ENTER must launch the system document picker. The shadow records that launch, and
            // the test returns the file's URI as its result.
            val picked = shadow.nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picked.intent.action)
            shadow.receiveResult(picked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        openSettingsAt(23)
        import(backup("bad.json", "HUGE"))
        waitFor("Backup contains an invalid subtitle text size.")
        // A backup with one invalid value is rejected whole, so guideHoursOnScreen keeps 2, not
        // the file's 4.
        assertEquals(2, container.settingsRepository.settings.value.guideHoursOnScreen)
        import(backup("good.json", "LARGE"))
        waitFor("Settings restored from the backup.")
        val restored = container.settingsRepository.settings.value
        assertEquals(4, restored.guideHoursOnScreen)
        assertEquals(SubtitleTextSize.LARGE, restored.subtitleTextSize)
        assertEquals("es", restored.preferredSubtitleLanguage.tag)
    }

    @Test fun theStartUpChannelChoiceAndThePlayerResetAreReachedFromTheScreen() {
        val store = container.settingsRepository
        // Sets non-default values first, so the reset has something to undo: 15 becomes 60 and
        // timeshift true becomes false.
        kotlinx.coroutines.runBlocking { store.edit { it.copy(sleepTimerDefaultMinutes = 15, timeshiftEnabled = true) } }
        openSettingsAt(9)
        app.press("ENTER")
        waitFor("Last channel preview")
        assertEquals(LastChannelStartupMode.PREVIEW, store.settings.value.lastChannelStartupMode)
        // The mode is kept in shared preferences as the enum's name.
        assertEquals("PREVIEW", store.sharedPreferences().getString("last_channel_startup_mode", null))
        // Fifteen rows below the start-up row is the player reset action.
        repeat(15) { app.press("DOWN") }
        app.press("ENTER")
        waitFor("Player settings reset.")
        assertEquals(60, store.settings.value.sleepTimerDefaultMinutes)
        assertTrue(store.settings.value.playLastChannelOnAppStart)
        assertFalse(store.settings.value.timeshiftEnabled)
    }

    @Test fun theReminderDueChoiceSavesTheActionOfTheButtonChosen() {
        openSettingsAt(10)
        // The row holds two buttons, and LEFT and RIGHT move between them.
        app.press("LEFT")
        assertEquals("Show a notification", app.focusedText())
        app.press("RIGHT")
        assertEquals("Switch to the channel", app.focusedText())
        app.press("ENTER")
        // Polls at most 100 times until the action is SWITCH.
        repeat(100) { if (container.settingsRepository.settings.value.programReminderDueAction != ProgramReminderDueAction.SWITCH) { Thread.sleep(20); app.settle(2) } }
        assertEquals(ProgramReminderDueAction.SWITCH, container.settingsRepository.settings.value.programReminderDueAction)
        app.press("DOWN")
        // The next row is the first proxy row, which is why the proxy tests open at row 11.
        assertEquals("Proxy host", app.focusedText()?.substringBefore(","))
    }

    @Test fun theClockFormatRowPreviewsATimeInTheChosenFormat() {
        openSettingsAt(2)
        app.press("ENTER")
        waitFor("Twelve hour")
        // The preview shows the same time first in twelve-hour form, then as 21:30 after ENTER.
        waitFor("9:30 PM")
        app.press("ENTER")
        waitFor("Twenty four hour")
        waitFor("21:30")
        assertFalse("9:30 PM" in app.texts())
    }
}
