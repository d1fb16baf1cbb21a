/*
 * Writes JSON to a temporary file, hands its Uri to SettingsBackupImporter.restore, and compares
 * the thrown message (null on success) with what each backup should produce. One test feeds bad
 * backups and checks that none of them changes the store. The other checks how present, absent,
 * unknown and boolean-style fields land in the SettingsStore state.
 */
package com.jalvarix.zeroandroid.data.backup

import android.net.Uri
import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import com.jalvarix.zeroandroid.data.settings.ChannelNumbering
import com.jalvarix.zeroandroid.data.settings.LibraryPreparationMode
import com.jalvarix.zeroandroid.data.settings.LiveDefaultCategoryMode
import com.jalvarix.zeroandroid.data.settings.SettingsStore
import com.jalvarix.zeroandroid.data.settings.SkipStep
import com.jalvarix.zeroandroid.data.settings.SubtitleTextSize
import com.jalvarix.zeroandroid.data.settings.SurroundSound
import com.jalvarix.zeroandroid.data.settings.VisualPerformanceMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsBackupImporterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val job = Job()
    /**
     * The store runs on an IO scope tied to job, which close cancels after each test so no store
     * work outlives it.
     */
    private val store = SettingsStore(context, CoroutineScope(job + Dispatchers.IO))
    private val importer = SettingsBackupImporter(context, store)

    @After fun close() = job.cancel()

    /**
     * These are the fields an accepted backup carries; the second case shows that guideWindowHours
     * alone is refused. Each bad case below adds one faulty field to this block, so only that
     * field can cause the refusal.
     */
    private val required = """"guideWindowHours": 12, "liveDefaultCategoryMode": "FAVORITES", "categorySortMode": "ALPHABETICAL",
        "appTimeFormat": "TWENTY_FOUR_HOUR", "recordingPaddingBeforeMinutes": 1, "recordingPaddingAfterMinutes": 2, "recordingWifiOnly": true,
        "recordingMaxVideoHeight": 720, "sleepTimerDefaultMinutes": 30, "idleStandbyTimerMinutes": 120, "timeshiftEnabled": true,
        "timeshiftDepthMinutes": 60, "launcherContinueWatchingEnabled": false, "androidTvInputEnabled": true, "googleCastEnabled": true"""

    /**
     * Returns null when the restore succeeds, else the exception's message; runBlocking waits for
     * the suspending restore to end.
     */
    private fun restore(json: String): String? {
        val file = File.createTempFile("backup", ".json", context.cacheDir).apply { writeText(json) }
        return runBlocking { runCatching { importer.restore(Uri.fromFile(file)) }.exceptionOrNull()?.message }
    }

    @Test fun aBadFileIsRefusedWithItsOwnMessageBeforeAnythingIsWritten() {
        // Thirteen saved searches and a single 81-character search both get the oversized message.
        // The same feature listed in both requiredFeatures and enhancedFeatures makes the library
        // preparation invalid.
        val cases = mapOf(
            "{ not json" to "The file is not a settings backup.",
            """{"guideWindowHours": 12}""" to "The file is not a settings backup.",
            """{$required, "liveCategoryFilterPresets": [${List(13) { "\"q\"" }.joinToString()}]}""" to "Backup contains oversized saved category searches.",
            """{$required, "liveCategoryFilterPresets": ["${"x".repeat(81)}"]}""" to "Backup contains oversized saved category searches.",
            """{$required, "appLocaleTag": "xx"}""" to "Backup contains an unsupported application locale.",
            """{$required, "preferredAudioLanguage": "12"}""" to "Backup contains an invalid preferred audio language.",
            """{$required, "subtitleBackgroundStyle": "box"}""" to "Backup contains an invalid subtitle background style.",
            """{$required, "surroundSound": "LOUD"}""" to "Backup contains an invalid surround sound setting.",
            """{$required, "programReminderLeadMinutes": 7}""" to "Backup contains an invalid reminder lead time.",
            """{$required, "programReminderDueAction": "RING"}""" to "Backup contains an invalid reminder action.",
            """{$required, "libraryPreparation": {"mode": "FULL", "requiredFeatures": ["ARTWORK"], "enhancedFeatures": ["ARTWORK"]}}"""
                to "Backup contains an invalid library preparation.",
        )
        cases.forEach { (json, message) -> assertEquals(json, message, restore(json)) }
        // Every case but the first carries guideWindowHours 12, so finding the default here shows
        // that no refused backup wrote part of its fields.
        assertEquals(SettingsStore.DEFAULTS.guideWindowHours, store.settings.value.guideWindowHours)
    }

    @Test fun presentFieldsAreWrittenAbsentOnesLeftAndUnknownNamesSkipped() {
        // Neither field appears in the backup below, so both must keep these values after the
        // restore.
        runBlocking { store.edit { it.copy(showChannelNumbers = false, subtitleTextSize = SubtitleTextSize.SMALL) } }
        // The required block gets unknown names for two enums, yet the import succeeds; the checks
        // below expect ALL_CHANNELS and AUTO for those fields.
        val message = restore(
            """{${required.replace("\"FAVORITES\"", "\"NOPE\"").replace("\"TWENTY_FOUR_HOUR\"", "\"SOMETIMES\"")},
            "performanceModeEnabled": true, "surroundSoundAlways": true, "channelNumbering": "provider", "skipStepSeconds": 7,
            "preferredAudioLanguage": " Auto ", "libraryPreparation": {"mode": "FULL", "requiredFeatures": ["ARTWORK"]}}""",
        )
        // A null message also means the padded " Auto " audio language passed, where "12" was
        // refused in the first test.
        assertEquals(null, message)
        val restored = store.settings.value
        assertEquals(12, restored.guideWindowHours)
        assertFalse(restored.showChannelNumbers)
        assertEquals(SubtitleTextSize.SMALL, restored.subtitleTextSize)
        assertEquals(LiveDefaultCategoryMode.ALL_CHANNELS, restored.liveDefaultCategoryMode)
        assertEquals(AppTimeFormat.AUTO, restored.appTimeFormat)
        // performanceModeEnabled true lands as PERFORMANCE and surroundSoundAlways true as ALWAYS;
        // the lowercase "provider" is still read as PROVIDER.
        assertEquals(VisualPerformanceMode.PERFORMANCE, restored.visualPerformanceMode)
        assertEquals(SurroundSound.ALWAYS, restored.surroundSound)
        assertEquals(ChannelNumbering.PROVIDER, restored.channelNumbering)
        // A skipStepSeconds of 7 ends as SkipStep.DEFAULT instead of failing the import.
        assertEquals(SkipStep.DEFAULT, restored.skipStep)
        // With no enhancedFeatures there is no overlap, so FULL is accepted here although the
        // first test refused it.
        assertEquals(LibraryPreparationMode.FULL, restored.libraryPreparationMode)
    }
}
