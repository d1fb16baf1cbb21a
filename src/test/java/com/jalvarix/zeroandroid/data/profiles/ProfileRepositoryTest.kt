/*
 * Checks ProfileRepository on a SettingsStore. Each profile keeps its own per-profile settings,
 * which switching swaps in and out of store.settings. Deleting a profile removes its prefixed
 * keys, and a PIN guards entry. switchProfile returns whether the switch happened, and
 * ActiveProfileFlow reads the active id back from the store.
 */
package com.jalvarix.zeroandroid.data.profiles

import com.jalvarix.zeroandroid.data.settings.SettingsStore
import com.jalvarix.zeroandroid.data.settings.SubtitleTextSize
import com.jalvarix.zeroandroid.ui.screens.ActiveProfileFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileRepositoryTest {
    private fun withProfiles(block: suspend (SettingsStore, ProfileRepository) -> Unit) = runBlocking {
        val job = Job()
        val store = SettingsStore(RuntimeEnvironment.getApplication(), CoroutineScope(job + Dispatchers.IO))
        // cancelAndJoin waits for the store's scope to end before runBlocking returns.
        try { block(store, ProfileRepository(store)) } finally { job.cancelAndJoin() }
    }

    @Test fun eachProfileKeepsItsOwnSettingsAcrossSwitchesAndADeletedOneTakesThemAlong() = withProfiles { store, profiles ->
        store.setGuideHoursOnScreen(3)
        store.edit { it.copy(firstRunOnboardingCompleted = true) }
        // The padded name is trimmed, as the listing below shows "Kids".
        val kids = profiles.addProfile(" Kids ")
        assertTrue(profiles.switchProfile(kids, null))
        assertEquals(kids, ActiveProfileFlow(store).first())
        // A new profile starts from the defaults; device settings are shared.
        assertEquals(2, store.settings.value.guideHoursOnScreen)
        assertTrue(store.settings.value.firstRunOnboardingCompleted)
        store.setGuideHoursOnScreen(4)
        store.setSubtitleTextSize(SubtitleTextSize.LARGE)

        assertTrue(profiles.switchProfile("default", null))
        // Back on the default profile its own 3 returns, and the subtitle size set under Kids does
        // not carry over.
        assertEquals(3, store.settings.value.guideHoursOnScreen)
        assertEquals(SubtitleTextSize.MEDIUM, store.settings.value.subtitleTextSize)
        // The default profile is listed with an empty name and is marked current.
        assertEquals(listOf("" to true, "Kids" to false), profiles.profiles.first().map { it.name to it.isCurrent })

        profiles.switchProfile(kids, null)
        assertEquals(4, store.settings.value.guideHoursOnScreen)
        profiles.renameProfile(kids, "Children")
        profiles.deleteProfile(kids)
        assertEquals(listOf("default"), profiles.profiles.first().map { it.id })
        // Deleting the active Kids profile leaves only default, whose 3 is back in the settings.
        assertEquals(3, store.settings.value.guideHoursOnScreen)
        // No key with the deleted profile's prefix remains in the stored preferences.
        assertFalse(store.preferences.first().asMap().keys.any { it.name.startsWith("profile_${kids}_") })
    }

    @Test fun aProfileWithAPinOpensOnlyWithThatPin() = withProfiles { store, profiles ->
        val kids = profiles.addProfile("Kids")
        profiles.switchProfile(kids, null)
        // setPin applies to the profile active at the time, here Kids.
        profiles.setPin("2468")
        profiles.switchProfile("default", null)
        assertTrue(profiles.profiles.first().single { it.id == kids }.hasPin)

        // Without the PIN, or with a wrong one, the switch is refused and default stays active.
        assertFalse(profiles.switchProfile(kids, null))
        assertFalse(profiles.switchProfile(kids, "1357"))
        assertEquals("default", ActiveProfileFlow(store).first())
        assertTrue(profiles.switchProfile(kids, "2468"))
        // Its own PIN does not stand in the way of leaving it; removing it opens the profile to all.
        profiles.setPin(null)
        profiles.switchProfile("default", null)
        assertTrue(profiles.switchProfile(kids, null))
    }
}
