/*
 * Holds the app settings carried in a backup file and writes them back onto a device. Fields with
 * defaults let older files that lack a key still decode. Nullable fields use null to mean "leave
 * the device's value alone", so restore skips them. `validate` checks the optional fields against
 * known values and limits. `restoreSettings` then writes each field into `SettingsStore` in a
 * fixed order, sending the locale and time format through callbacks and applying library
 * preparation last. `payloadVersion` counts the optional fields that are present: a file with only
 * `appLocaleTag` and `skipStepSeconds` set gives 27 + 2 = 29.
 */
package com.jalvarix.zeroandroid.data.backup

import categories.CategorySortMode
import com.jalvarix.zeroandroid.data.i18n.AppLocales
import com.jalvarix.zeroandroid.data.settings.AppFont
import com.jalvarix.zeroandroid.data.settings.AppFontWeight
import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import com.jalvarix.zeroandroid.data.settings.ChannelNumbering
import com.jalvarix.zeroandroid.data.settings.ChannelStartupMode
import com.jalvarix.zeroandroid.data.settings.LeadTime
import com.jalvarix.zeroandroid.data.settings.LibraryPreparation
import com.jalvarix.zeroandroid.data.settings.LiveBufferProfile
import com.jalvarix.zeroandroid.data.settings.LiveCacheSize
import com.jalvarix.zeroandroid.data.settings.LiveDefaultCategoryMode
import com.jalvarix.zeroandroid.data.settings.PreferredLanguage
import com.jalvarix.zeroandroid.data.settings.ProgramReminderDueAction
import com.jalvarix.zeroandroid.data.settings.SettingsEditOrigin
import com.jalvarix.zeroandroid.data.settings.SettingsStore
import com.jalvarix.zeroandroid.data.settings.SkipHoldMode
import com.jalvarix.zeroandroid.data.settings.SkipStep
import com.jalvarix.zeroandroid.data.settings.SubtitleBackgroundStyle
import com.jalvarix.zeroandroid.data.settings.SubtitleTextSize
import com.jalvarix.zeroandroid.data.settings.SurroundSound
import com.jalvarix.zeroandroid.data.settings.VisualPerformanceMode
import com.jalvarix.zeroandroid.data.sports.SportsPlaySettings
import kotlinx.serialization.Serializable
import preparation.validateLibraryPreparation
import java.util.UUID

/**
 * A field without a default, such as `guideWindowHours`, must be in the file or decoding fails. A
 * non-null field with a default is always written on restore, so a file lacking that key resets
 * the setting to the default shown here.
 */
@Serializable
data class BackupSettingsPayload(
    val libraryPreparation: LibraryPreparation? = null,

    val guideWindowHours: Int,
    val guideTimeShiftMinutes: Int = 0,
    val guideHoursOnScreen: Int = 2,
    /**
     * Null when the backup predates channel numbering; restore then leaves
     * that setting untouched.
     */
    val showChannelNumbers: Boolean? = null,

    /**
     * The numbering system, by key. Null when the backup predates the
     * setting, so restore leaves it untouched.
     */
    val channelNumbering: String? = null,

    /**
     * Nullable by the same rule as [showChannelNumbers] above: absent means
     * restore leaves the setting untouched.
     */
    val twoLineNames: Boolean? = null,
    val guideFutureHorizonHours: Int = 24,
    val liveDefaultCategoryMode: String,
    val playLastChannelOnAppStart: Boolean = true,
    val lastChannelStartupMode: String = "FULLSCREEN",
    val categorySortMode: String,
    val parentalProtectionLevel: String? = null,
    val appTimeFormat: String,
    val recordingPaddingBeforeMinutes: Int,
    val recordingPaddingAfterMinutes: Int,
    val recordingWifiOnly: Boolean,
    val recordingMaxVideoHeight: Int,
    val sleepTimerDefaultMinutes: Int,
    val idleStandbyTimerMinutes: Int,
    val timeshiftEnabled: Boolean,
    val timeshiftDepthMinutes: Int,
    val liveBufferProfile: String = LiveBufferProfile.DEFAULT.name,
    val liveCacheSize: String = LiveCacheSize.DEFAULT.name,
    val launcherContinueWatchingEnabled: Boolean,
    val androidTvInputEnabled: Boolean,
    val googleCastEnabled: Boolean,
    val tmdbMetadataEnabled: Boolean = true,
    val visualPerformanceMode: String? = null,
    val appFontScalePercent: Int = 100,
    val appFont: String? = null,
    val appFontWeight: String? = null,
    val performanceModeEnabled: Boolean = false,
    val performanceModePromptSeen: Boolean = false,
    val showSportsHub: Boolean = true,
    val sportsGoalAlertsEnabled: Boolean = true,
    /**
     * The sports-play settings as JSON. Nullable like the language fields
     * below: a backup without them must not restore a default over whatever
     * the device has set.
     */
    val sportsPlaySettingsJson: String? = null,

    // A null here means "leave the device's own value alone" on restore.
    val appLocaleTag: String? = null,

    val preferredAudioLanguage: String? = null,
    val preferredSubtitleLanguage: String? = null,
    val subtitleTextSize: String? = null,
    val subtitleBackgroundStyle: String? = null,
    val playbackAudioBoostEnabled: Boolean? = null,
    val surroundSound: String? = null,
    val surroundSoundAlways: Boolean? = null,
    val programReminderLeadMinutes: Int? = null,
    val programReminderDueAction: String? = null,
    val liveBackupStreamsEnabled: Boolean? = null,
    val liveCategoryFilterPresets: List<String>? = null,
    /**
     * Nullable by the rule that runs through this block: a file that
     * predates the setting leaves the device's own value alone.
     */
    val skipStepSeconds: Int? = null,
    val skipHoldMode: String? = null
) {
    /**
     * Content-derived wire version: 27 plus one for each of the listed
     * optional fields that is present.
     */
        val payloadVersion: Int = 27 +
        listOf(
            libraryPreparation, appLocaleTag, preferredAudioLanguage,
            preferredSubtitleLanguage, subtitleTextSize, subtitleBackgroundStyle,
            playbackAudioBoostEnabled, surroundSound, programReminderLeadMinutes,
            programReminderDueAction, liveBackupStreamsEnabled,
            sportsPlaySettingsJson, liveCategoryFilterPresets, showChannelNumbers, channelNumbering,
            appFont, appFontWeight, twoLineNames, skipStepSeconds, skipHoldMode
        ).count { it != null }

    // Each check throws `IllegalArgumentException` through `require` on the first bad value, and
    // null fields pass untouched. Run this before `restoreSettings`: it rejects the values that
    // would otherwise make `valueOf` or `requireNotNull` throw partway through a restore, after
    // earlier settings were already written.
    fun validate() {
        libraryPreparation?.let { validateLibraryPreparation(it) }
        // Two limits apply, and either failure gives the same message. Twelve presets of up to 80
        // characters each pass; a thirteenth preset, or any single preset of 81 characters, fails.
        liveCategoryFilterPresets?.let { presets ->
            require(presets.size <= 12) {
                "Backup contains oversized saved category searches."
            }
            require(presets.all { it.length <= 80 }) {
                "Backup contains oversized saved category searches."
            }
        }
        // The same `supportedTag` lookup runs again in `restoreSettings` through `requireNotNull`,
        // so passing here keeps that later call from throwing.
        appLocaleTag?.let { require(AppLocales.supportedTag(it) != null) { "Backup contains an unsupported application locale." } }
        fun validatePreferredLanguage(value: String?, kind: String) {
            if (value == null) return
            // Input is trimmed and lowercased before any test, so " Auto " counts as the auto
            // keyword.
            val normalized = value.trim().lowercase()
            // Blank values and the keywords "auto" and "app" are accepted without a lookup. Any
            // other value must resolve to a known language.
            if (normalized.isEmpty() || normalized == "auto" || normalized == "app") return
            require(PreferredLanguage.fromTagOrNull(normalized) != null) {
                "Backup contains an invalid preferred $kind language."
            }
        }
        validatePreferredLanguage(preferredAudioLanguage, "audio")
        validatePreferredLanguage(preferredSubtitleLanguage, "subtitle")
        // Enum names are compared exactly, with case counting. This matches the `valueOf` calls in
        // `restoreSettings`, which throw on any name not found.
        subtitleTextSize?.let { name -> require(SubtitleTextSize.entries.any { it.name == name }) { "Backup contains an invalid subtitle text size." } }
        subtitleBackgroundStyle?.let { name -> require(SubtitleBackgroundStyle.entries.any { it.name == name }) { "Backup contains an invalid subtitle background style." } }
        surroundSound?.let { name -> require(SurroundSound.entries.any { it.name == name }) { "Backup contains an invalid surround sound setting." } }
        // The lead time is matched by its minute count, not by an enum name.
        programReminderLeadMinutes?.let { minutes -> require(LeadTime.entries.any { it.minutes == minutes }) { "Backup contains an invalid reminder lead time." } }
        programReminderDueAction?.let { name -> require(ProgramReminderDueAction.entries.any { it.name == name }) { "Backup contains an invalid reminder action." } }
    }

    // Writes go out one at a time and are not rolled back. If a write throws, the settings written
    // before it stay changed. `audioSet` and `subtitleSet` are used only by the final
    // library-preparation step.
    suspend fun restoreSettings(
        store: SettingsStore,
        writeAppLocale: suspend (String) -> Unit,
        writeAppTimeFormat: suspend (AppTimeFormat) -> Unit,
        audioSet: Set<String>,
        subtitleSet: Set<String>,
    ) {
        // Non-null fields are written on every restore, including default values filled in because
        // the file lacked the key.
        store.setGuideWindowHours(guideWindowHours)
        store.setGuideTimeShiftMinutes(guideTimeShiftMinutes)
        store.setGuideHoursOnScreen(guideHoursOnScreen)
        showChannelNumbers?.let { store.setShowChannelNumbers(it) }
        // Same absent-leaves-it-alone rule as showChannelNumbers.
        twoLineNames?.let { store.setTwoLineNames(it) }
        // The numbering is looked up by its `key`, not its enum name. An unknown key writes
        // nothing and keeps the current setting.
        channelNumbering?.let { name ->
            ChannelNumbering.entries.firstOrNull { it.key == name }
                ?.let { store.setChannelNumbering(it) }
        }
        store.setGuideFutureHorizonHours(guideFutureHorizonHours)
        // An unknown mode name, or a failed write, is ignored and the
        // existing value stands.
        runCatching {
            store.setLiveDefaultCategoryMode(LiveDefaultCategoryMode.valueOf(liveDefaultCategoryMode))
        }
        store.setPlayLastChannelOnAppStart(playLastChannelOnAppStart)
        store.setLastChannelStartupMode(ChannelStartupMode.fromName(lastChannelStartupMode))
        // As with the category mode above, an unknown sort-mode name is swallowed and the current
        // sort stays.
        runCatching { store.setCategorySortMode(CategorySortMode.valueOf(categorySortMode)) }
        // Unknown time formats fall back to AUTO.
        runCatching { AppTimeFormat.valueOf(appTimeFormat) }
            .getOrDefault(AppTimeFormat.AUTO)
            .let { writeAppTimeFormat(it) }
        // Both padding values go to the store in one call.
        store.setRecordingPadding(recordingPaddingBeforeMinutes, recordingPaddingAfterMinutes)
        store.setRecordingWifiOnly(recordingWifiOnly)
        store.setRecordingMaxVideoHeight(recordingMaxVideoHeight)
        store.setSleepTimerDefaultMinutes(sleepTimerDefaultMinutes)
        store.setIdleStandbyTimerMinutes(idleStandbyTimerMinutes)
        store.setTimeshiftEnabled(timeshiftEnabled)
        store.setTimeshiftDepthMinutes(timeshiftDepthMinutes)
        store.setLiveBufferProfile(LiveBufferProfile.fromName(liveBufferProfile, LiveBufferProfile.DEFAULT))
        store.setLiveCacheSize(LiveCacheSize.fromName(liveCacheSize))
        store.setLauncherContinueWatchingEnabled(launcherContinueWatchingEnabled)
        store.setAndroidTvInputEnabled(androidTvInputEnabled)
        store.setGoogleCastEnabled(googleCastEnabled)
        store.setTmdbMetadataEnabled(tmdbMetadataEnabled)
        // A valid stored mode name wins. If the name is null or not a known mode, the boolean
        // `performanceModeEnabled` decides instead. For example, null with true gives PERFORMANCE,
        // and an unknown name with false gives FULL_VISUALS.
        store.setVisualPerformanceMode(
            visualPerformanceMode?.let {
                runCatching { VisualPerformanceMode.valueOf(it) }.getOrNull()
            } ?: if (performanceModeEnabled) {
                VisualPerformanceMode.PERFORMANCE
            } else {
                VisualPerformanceMode.FULL_VISUALS
            }
        )
        store.setAppFontScalePercent(appFontScalePercent)
        // The font and font weight are matched by enum name. An unknown name writes nothing rather
        // than throwing.
        appFont?.let { name ->
            AppFont.entries.firstOrNull { it.name == name }?.let { store.setAppFont(it) }
        }
        appFontWeight?.let { name ->
            AppFontWeight.entries.firstOrNull { it.name == name }?.let { store.setAppFontWeight(it) }
        }
        store.setPerformanceModePromptSeen(performanceModePromptSeen)
        store.setShowSportsHub(showSportsHub)
        store.setSportsGoalAlertsEnabled(sportsGoalAlertsEnabled)
        // The goal-alert flag is also passed into the JSON parse, so the play settings get the
        // value just written by the call above.
        sportsPlaySettingsJson?.let { store.setSportsPlaySettings(SportsPlaySettings.fromJson(it, sportsGoalAlertsEnabled)) }
        preferredAudioLanguage?.let {
            // Each language write is tagged as a local-user edit and carries a fresh random UUID
            // string. The audio write and the subtitle write therefore get different ids.
            store.setPreferredAudioLanguage(
                PreferredLanguage.fromTag(it),
                SettingsEditOrigin.LOCAL_USER,
                UUID.randomUUID().toString()
            )
        }
        preferredSubtitleLanguage?.let {
            store.setPreferredSubtitleLanguage(
                PreferredLanguage.fromTag(it),
                SettingsEditOrigin.LOCAL_USER,
                UUID.randomUUID().toString()
            )
        }
        // Unlike the font and skip lookups, `valueOf` throws here on an unknown name, which aborts
        // the rest of the restore. `validate` checks both of these names first.
        subtitleTextSize?.let { store.setSubtitleTextSize(SubtitleTextSize.valueOf(it)) }
        subtitleBackgroundStyle?.let { store.setSubtitleBackgroundStyle(SubtitleBackgroundStyle.valueOf(it)) }
        playbackAudioBoostEnabled?.let { store.setPlaybackAudioBoostEnabled(it) }
        // The two surround fields are combined by `surroundSoundFromBackup`. A null result writes
        // nothing.
        surroundSoundFromBackup(surroundSound, surroundSoundAlways)?.let { store.setSurroundSound(it) }
        programReminderLeadMinutes?.let { minutes -> store.setProgramReminderLeadTime(LeadTime.fromMinutes(minutes)) }
        programReminderDueAction?.let { store.setProgramReminderDueAction(ProgramReminderDueAction.fromName(it)) }
        liveBackupStreamsEnabled?.let { store.setLiveBackupStreamsEnabled(it) }
        liveCategoryFilterPresets?.let { store.setLiveCategoryFilterPresets(it) }
        // The skip step is matched by its seconds value and the hold mode by its `key`. Values not
        // found are skipped without error.
        skipStepSeconds?.let { seconds ->
            SkipStep.entries.firstOrNull { it.seconds == seconds }?.let { store.setSkipStep(it) }
        }
        skipHoldMode?.let { name ->
            SkipHoldMode.entries.firstOrNull { it.key == name }?.let { store.setSkipHoldMode(it) }
        }
        // The locale goes through the caller's callback rather than the store, and only after all
        // store writes above. `requireNotNull` throws for a tag with no supported form, a case
        // `validate` already rejects.
        appLocaleTag?.let { tag -> writeAppLocale(requireNotNull(AppLocales.supportedTag(tag))) }
        // This runs last, and it runs even when `libraryPreparation` is null. The null value is
        // passed through together with the caller's audio and subtitle sets.
        store.applyLibraryPreparation(
            libraryPreparation,
            audioSet,
            subtitleSet
        )
    }

}
