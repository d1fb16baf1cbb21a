/*
 * Checks that SettingsStore persists each kind of value so a later store reads it back, and that
 * resetSettings restores only some groups. It also covers how ClearProfileKeys removes
 * profile-prefixed keys and how the startup channel choice is mirrored into SharedPreferences.
 * Each test opens its store through withStore, so two stores never hold the file at once.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Opens a store on the settings file, runs [block], and closes it so another store can open the file. */
    private fun <T> withStore(block: suspend (SettingsStore) -> T): T = runBlocking {
        val job = Job()
        val store = SettingsStore(context, CoroutineScope(job + Dispatchers.IO))
        try { block(store) } finally { job.cancelAndJoin() }
    }

    /**
     * Writes through dedicated setters, edit and update, then reads everything back with a second
     * store.
     */
    @Test fun everyKindOfValueIsReadBackByTheNextStore() {
        withStore { store ->
            store.setGuideHoursOnScreen(4)
            store.setShowChannelNumbers(false)
            store.setChannelNumbering(ChannelNumbering.PROVIDER)
            store.edit { it.copy(appTimeFormat = AppTimeFormat.TWELVE_HOUR, lastPlayedChannelId = "ch-7", subtitlePositionPercent = 80) }
            // The tag "ES" is read back as PreferredLanguage("es"), so the tag ends up lowercased.
            store.setPreferredSubtitleLanguage(PreferredLanguage.fromTag("ES"), SettingsEditOrigin.LOCAL_USER, "id")
            store.setProgramReminderLeadTime(LeadTime.TEN_MINUTES)
            // An edit nested inside update must persist too.
            store.update { store.edit { it.copy(remoteButtons = RemoteButtons(SeekDirection.INVERTED), sportsLeagueAlertsUntilMs = 99L) } }
        }
        // The second store calls refresh before its settings are read.
        val read = withStore { it.refresh(); it.settings.value }
        assertEquals(4, read.guideHoursOnScreen)
        assertFalse(read.showChannelNumbers)
        assertEquals(ChannelNumbering.PROVIDER, read.channelNumbering)
        assertEquals(AppTimeFormat.TWELVE_HOUR, read.appTimeFormat)
        assertEquals("ch-7", read.lastPlayedChannelId)
        assertEquals(80, read.subtitlePositionPercent)
        assertEquals(PreferredLanguage("es"), read.preferredSubtitleLanguage)
        assertEquals(LeadTime.TEN_MINUTES, read.programReminderLeadTime)
        assertEquals(RemoteButtons(SeekDirection.INVERTED), read.remoteButtons)
        assertEquals(99L, read.sportsLeagueAlertsUntilMs)
        // Setting a value back to its default (null) removes it.
        val cleared = withStore { store -> store.edit { it.copy(lastPlayedChannelId = null) }; store.settings.value }
        assertNull(cleared.lastPlayedChannelId)
    }

    @Test fun resetRestoresThePlayerGroupAndRemoteButtonsAndKeepsTheRest() = withStore { store ->
        store.edit {
            it.copy(sleepTimerDefaultMinutes = 15, timeshiftEnabled = true, liveCacheSize = LiveCacheSize.LARGE,
                remoteButtons = RemoteButtons(SeekDirection.OFF), guideHoursOnScreen = 3)
        }
        // Afterwards the sleep timer, timeshift, live cache and remote buttons must equal the
        // defaults, while guideHoursOnScreen keeps the 3 set above.
        store.resetSettings()
        val after = store.settings.value
        val defaults = SettingsStore.DEFAULTS
        assertEquals(defaults.sleepTimerDefaultMinutes, after.sleepTimerDefaultMinutes)
        assertEquals(defaults.timeshiftEnabled, after.timeshiftEnabled)
        assertEquals(defaults.liveCacheSize, after.liveCacheSize)
        assertEquals(RemoteButtons(), after.remoteButtons)
        assertEquals(3, after.guideHoursOnScreen)
    }

    @Test fun aProfilesKeysGoWhileTheDefaultProfileLosesOnlyItsScopedCopies() = withStore { store ->
        val kidRoute = stringPreferencesKey("profile_kid_last_route")
        val kidOther = stringPreferencesKey("profile_kid_anything")
        val defaultRoute = stringPreferencesKey("profile_default_last_route")
        val defaultOther = stringPreferencesKey("profile_default_anything")
        val prefs = mutablePreferencesOf(kidRoute to "live", kidOther to "x", defaultRoute to "live", defaultOther to "x")
        // ClearProfileKeys changes the given MutablePreferences in place, which is why prefs
        // itself is checked afterwards.
        ClearProfileKeys("kid", store)(prefs)
        // For "kid" both keys go; for "default" only the last_route key goes and
        // profile_default_anything stays.
        ClearProfileKeys("default", store)(prefs)
        val left = prefs
        assertNull(left[kidRoute]); assertNull(left[kidOther]); assertNull(left[defaultRoute])
        assertEquals("x", left[defaultOther])
    }

    @Test fun theStartupChannelChoiceIsStoredAndMirroredForStartUp() = withStore { store ->
        store.edit { it.copy(lastPlayedChannelId = "ch-2") }
        store.setStartupChannelMode(StartupChannelMode.LAST_CHANNEL_PREVIEW)
        val shared = store.sharedPreferences()
        assertTrue(store.settings.value.playLastChannelOnAppStart)
        assertEquals(LastChannelStartupMode.PREVIEW, store.settings.value.lastChannelStartupMode)
        // LAST_CHANNEL_PREVIEW turns on the play flag and sets PREVIEW mode, and the mirror holds
        // the mode name and the last channel id.
        assertEquals("PREVIEW", shared.getString("last_channel_startup_mode", null))
        assertEquals("ch-2", shared.getString("last_played_channel_id", null))
        // With a blank channel id and mode OFF, the mirror stores false and drops the channel id
        // key.
        store.edit { it.copy(lastPlayedChannelId = " ") }
        store.setStartupChannelMode(StartupChannelMode.OFF)
        assertFalse(store.settings.value.playLastChannelOnAppStart)
        assertFalse(shared.getBoolean("play_last_channel_on_app_start", true))
        assertFalse(shared.contains("last_played_channel_id"))
    }
}
