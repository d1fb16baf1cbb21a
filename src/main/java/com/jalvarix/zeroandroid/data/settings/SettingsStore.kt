/*
 * Keeps the app's settings in a preferences DataStore and mirrors the latest decoded snapshot in a
 * StateFlow. At class load the companion turns each instance field of UiPreferences into a Slot
 * whose key is the field name in snake case and whose codec fits the field's type. decode reads
 * every slot and passes the values, positionally, to the constructor, and write stores only the
 * fields that differ from the decoded snapshot. Edits run inside dataStore.edit and then refresh
 * re-reads the store, while an init collector also updates the flow and notifies CHANGES on each
 * emission. Profile switching moves the per-profile keys between plain and prefixed names, and the
 * start-up channel choice is mirrored into SharedPreferences.
 */
package com.jalvarix.zeroandroid.data.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import app.data.model.CategorySortMode
import com.jalvarix.zeroandroid.data.sports.SportsPlaySettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/** The settings store under the name the start-up (onboarding and sync) code uses. */
typealias SettingsRepository = SettingsStore

/**
 * The app's settings in DataStore preferences. Each [UiPreferences] field is stored under its name
 * in snake case; a missing key reads as the field's default. Changes are copy-based: [updateSettings]
 * and [edit] apply `copy(...)` to the current settings and write the fields that changed. The
 * `set…` setters are one-field edits of that kind. The key names come from the field names, so a
 * shrinking build must keep UiPreferences' field names.
 */
class SettingsStore(private val context: Context, scope: CoroutineScope) {
    /**
     * DataStore allows only one active instance per file in a process, so a single SettingsStore
     * should own the zero_settings file; the scope passed in also runs the collector below.
     */
    private val dataStore: DataStore<Preferences> =
        PreferenceDataStoreFactory.create(scope = scope) { context.preferencesDataStoreFile("zero_settings") }
    /**
     * Starts as DEFAULTS, so settings.value reads the defaults until the first snapshot is
     * decoded.
     */
    private val current = MutableStateFlow(DEFAULTS)
    /**
     * Taken only by update; edit, updateSettings and the set… calls do not lock it, and each
     * relies on the transaction of dataStore.edit instead.
     */
    private val updates = Mutex()

    /** The latest stored settings. */
    val settings: StateFlow<UiPreferences> = current

    init {
        // Each emission of the stored data, the first load included, is decoded into settings and
        // then announced on CHANGES. This runs apart from refresh, so the flow can already hold an
        // edit's result before the URI notice goes out.
        scope.launch {
            dataStore.data.collect {
                current.value = decode(it)
                context.contentResolver.notifyChange(CHANGES, null)
            }
        }
    }

    /** Runs [block] alone: no other [update] interleaves with its reads and writes. */
    suspend fun update(block: suspend () -> Unit) = updates.withLock { block() }

    /**
     * edit always refreshes, so a caller that reads settings right after it sees the new values.
     */
    suspend fun edit(transform: (UiPreferences) -> UiPreferences) = updateSettings(transform, true)

    /** Writes `transform(settings)`; with [refresh], [settings] holds the result when this returns. */
    suspend fun updateSettings(transform: (UiPreferences) -> UiPreferences, refresh: Boolean) {
        // The transform gets the snapshot decoded inside the transaction, not settings.value, so
        // two edits in a row each start from the other's stored result even if the collector lags;
        // write then decodes again and stores only the changed fields.
        dataStore.edit { prefs -> write(prefs, transform(decode(prefs))) }
        // Without refresh, settings catches up only when the collector sees the new data.
        if (refresh) refresh()
    }

    /** Reads the stored settings again into [settings]. */
    suspend fun refresh() {
        // first() takes one snapshot of the stored data, decoded the same way the collector does.
        current.value = decode(dataStore.data.first())
    }

    /** The last route, as each stored snapshot gives it. */
    fun read(prefs: Preferences): String = decode(prefs).lastRoute

    /**
     * A missing key or JSON that fails to decode gives the default SyncTourChoice() rather than an
     * exception.
     */
    fun readChoice(prefs: Preferences): SyncTourChoice =
        prefs[PreferenceKeys.SYNC_TOUR_CHOICE]
            ?.let { runCatching { SettingsJson.json.decodeFromString(SyncTourChoice.serializer(), it) }.getOrNull() }
            ?: SyncTourChoice()

    /**
     * These names are the snake case of liveTvFullscreenPlayer and
     * moviesAndSeriesFullscreenPlayer, so the key reads and writes the same value as those fields'
     * slots, which store the enum by name.
     */
    fun keyFor(content: SettingsContent): Preferences.Key<String> = stringPreferencesKey(
        when (content) {
            SettingsContent.LIVE_TV -> "live_tv_fullscreen_player"
            SettingsContent.MOVIES_AND_SERIES -> "movies_and_series_fullscreen_player"
        },
    )

    /**
     * For example profileKey("kids", "app_theme") is the string key profile_kids_app_theme.
     */
    fun profileKey(profileId: String, name: String): Preferences.Key<String> =
        stringPreferencesKey(ProfileHelper.keyName(profileId, name))

    /** Plain preferences for what start-up reads before the settings load. */
    fun sharedPreferences(): SharedPreferences =
        context.getSharedPreferences("zero_settings_startup", Context.MODE_PRIVATE)

    /** Resets the playback timer and buffer settings and the remote-button layout to their defaults. */
    suspend fun resetSettings() = editPrefs { prefs ->
        ClearKeysEdit(this)(prefs)
        // Runs after ClearKeysEdit on the same MutablePreferences, in one transaction; editPrefs
        // refreshes once after both have committed.
        ResetSettingsEdit().apply(prefs)
    }

    /** Removes the settings stored for one profile. */
    suspend fun clearProfileKeys(profileId: String) = editPrefs { ClearProfileKeys(profileId, this)(it) }

    // Profiles (data/profiles): the store's preferences hold the profiles' records and their settings.

    /** The stored preferences, as the profile records are read from them. */
    val preferences: Flow<Preferences> get() = dataStore.data

    /** Edits the stored preferences in one transaction; [settings] holds the result when this returns. */
    suspend fun editPreferences(block: (MutablePreferences) -> Unit) = editPrefs { block(it) }

    /**
     * Makes [profileId] the active profile: the settings of the profile that was active move to its
     * `profile_<id>_<key>` copies, and [profileId]'s copies move to the plain keys (a setting it has
     * no copy of reads as its default). Device settings stay as they are.
     */
    suspend fun switchProfile(profileId: String) {
        // The whole move is one DataStore transaction, so no reader sees a mix of two profiles'
        // settings.
        editPrefs { prefs ->
            val from = prefs[ACTIVE_PROFILE] ?: ProfileHelper.DEFAULT_ID
            // Returning here only leaves the lambda: the empty edit still commits, settings is
            // refreshed, and the SharedPreferences mirror below is still rewritten.
            if (from == profileId) return@editPrefs
            // A snapshot by key name taken before any removal, so the reads below see the values
            // as they were when the switch began.
            val stored = prefs.asMap().mapKeys { it.key.name }
            // Worked case, from default to kids for app_theme: the stored app_theme value moves to
            // profile_default_app_theme, and profile_kids_app_theme, if present, moves to
            // app_theme; if kids has no copy, app_theme stays absent and decodes as its default.
            ProfileHelper.profileKeys.forEach { name ->
                val stash = ProfileHelper.keyName(from, name)
                val copy = ProfileHelper.keyName(profileId, name)
                // Removal matches by key name only, so a string key removes a stored value of any
                // type; clearing all three names first drops stale copies before the moves.
                prefs.remove(stringPreferencesKey(name))
                prefs.remove(stringPreferencesKey(stash))
                prefs.remove(stringPreferencesKey(copy))
                // keyOf picks the key type from the stored value's runtime class, so a Boolean
                // stays a Boolean under its new name.
                stored[name]?.let { prefs[keyOf(stash, it)] = it }
                stored[copy]?.let { prefs[keyOf(name, it)] = it }
            }
            // Set last, inside the same transaction, so the next switch reads this profile as the
            // one to stash.
            prefs[ACTIVE_PROFILE] = profileId
        }
        // Runs after editPrefs has refreshed, so settings.value already holds the new profile's
        // start-up choice and last channel.
        val editor = sharedPreferences().edit()
        val now = settings.value
        // StartupChannelMode.of turns the two fields into one choice: disabled gives OFF, enabled
        // with PREVIEW gives LAST_CHANNEL_PREVIEW, enabled with FULLSCREEN gives LAST_CHANNEL.
        LastChannelPreference(StartupChannelMode.of(now.playLastChannelOnAppStart, now.lastChannelStartupMode), now.lastPlayedChannelId, 0).invoke(editor)
        editor.apply()
    }

    /** Stores the start-up channel choice, and mirrors it where start-up reads it. */
    suspend fun setStartupChannelMode(mode: StartupChannelMode) {
        // The mirror goes first: once the screen shows the new choice, start-up reads it too.
        val editor = sharedPreferences().edit()
        // The channel id is read from settings.value as it stands before the stored choice
        // changes.
        LastChannelPreference(mode, settings.value.lastPlayedChannelId, 0).invoke(editor)
        editor.apply()
        editPrefs { SetOptionEdit(mode)(it) }
    }

    /** Keeps the live channel played last, where start-up reads it too (the start-up channel). */
    suspend fun setLastPlayedChannelId(channelId: String) {
        edit { it.copy(lastPlayedChannelId = channelId) }
        val editor = sharedPreferences().edit()
        val now = settings.value
        // The mode is derived from the settings just refreshed, so the mirror matches the stored
        // start-up choice.
        LastChannelPreference(StartupChannelMode.of(now.playLastChannelOnAppStart, now.lastChannelStartupMode), channelId, 0).invoke(editor)
        editor.apply()
    }

    /**
     * The level, hash and digit count change in one transaction; write compares against the
     * decoded prefs, so an unchanged level or hash is not rewritten.
     */
    suspend fun applyPinUpdate(update: PinUpdate) = editPrefs { prefs ->
        write(prefs, decode(prefs).copy(parentalProtectionLevel = update.level, parentalPinHash = update.pinHash))
        // A null digit count removes the key rather than storing a value; parental_pin_digits is
        // also among ProfileHelper's per-profile keys.
        if (update.pinDigits == null) prefs.remove(PIN_DIGITS) else prefs[PIN_DIGITS] = update.pinDigits
    }

    /**
     * Stores a restored library-preparation choice; null leaves the device's own choice. The
     * language sets are the restore's audio and subtitle choices, which the preparation record does
     * not carry.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun applyLibraryPreparation(preparation: LibraryPreparation?, audioSet: Set<String>, subtitleSet: Set<String>) {
        // A null preparation returns before any edit, so nothing is written and settings is not
        // refreshed.
        if (preparation == null) return
        editPrefs { prefs ->
            val choice = readChoice(prefs)
            prefs[PreferenceKeys.SYNC_TOUR_CHOICE] = SettingsJson.json.encodeToString(
                SyncTourChoice.serializer(),
                SyncTourChoice(true, preparation.requiredFeatures, preparation.enhancedFeatures, LibraryPreparationOrigin.BACKUP, choice.schemaVersion + 1),
            )
            // Runs in the same transaction as the JSON above; write stores only
            // libraryPreparationMode, and only when it differs from what is stored.
            write(prefs, decode(prefs).copy(libraryPreparationMode = preparation.mode))
        }
    }

    /**
     * Each one-field setter below is an edit: a copy of the stored settings with one field
     * replaced, written only if it differs, followed by a refresh.
     */
    suspend fun setAppTimeFormat(format: AppTimeFormat) = edit { it.copy(appTimeFormat = format) }
    suspend fun setGuideWindowHours(hours: Int) = edit { it.copy(guideWindowHours = hours) }
    suspend fun setGuideTimeShiftMinutes(minutes: Int) = edit { it.copy(guideTimeShiftMinutes = minutes) }
    suspend fun setGuideHoursOnScreen(hours: Int) = edit { it.copy(guideHoursOnScreen = hours) }
    suspend fun setShowChannelNumbers(show: Boolean) = edit { it.copy(showChannelNumbers = show) }
    suspend fun setTwoLineNames(enabled: Boolean) = edit { it.copy(twoLineNames = enabled) }
    /**
     * Goes through SetNumberingEdit on the raw preferences rather than a copy of the settings.
     */
    suspend fun setChannelNumbering(numbering: ChannelNumbering) = editPrefs { SetNumberingEdit(numbering)(it) }
    suspend fun setGuideFutureHorizonHours(hours: Int) = edit { it.copy(guideFutureHorizonHours = hours) }
    suspend fun setLiveDefaultCategoryMode(mode: LiveDefaultCategoryMode) = edit { it.copy(liveDefaultCategoryMode = mode) }
    suspend fun setPlayLastChannelOnAppStart(enabled: Boolean) = edit { it.copy(playLastChannelOnAppStart = enabled) }
    suspend fun setLastChannelStartupMode(mode: ChannelStartupMode) = edit { it.copy(lastChannelStartupMode = mode) }
    suspend fun setCategorySortMode(mode: CategorySortMode) = edit { it.copy(categorySortMode = mode) }
    suspend fun setRecordingPadding(beforeMinutes: Int, afterMinutes: Int) =
        edit { it.copy(recordingPaddingBeforeMinutes = beforeMinutes, recordingPaddingAfterMinutes = afterMinutes) }
    suspend fun setRecordingWifiOnly(enabled: Boolean) = edit { it.copy(recordingWifiOnly = enabled) }
    suspend fun setRecordingMaxVideoHeight(height: Int) = edit { it.copy(recordingMaxVideoHeight = height) }
    suspend fun setSleepTimerDefaultMinutes(minutes: Int) = edit { it.copy(sleepTimerDefaultMinutes = minutes) }
    suspend fun setIdleStandbyTimerMinutes(minutes: Int) = edit { it.copy(idleStandbyTimerMinutes = minutes) }
    suspend fun setTimeshiftEnabled(enabled: Boolean) = edit { it.copy(timeshiftEnabled = enabled) }
    suspend fun setTimeshiftDepthMinutes(minutes: Int) = edit { it.copy(timeshiftDepthMinutes = minutes) }
    suspend fun setLiveBufferProfile(profile: LiveBufferProfile) = edit { it.copy(liveBufferProfile = profile) }
    suspend fun setLiveCacheSize(size: LiveCacheSize) = edit { it.copy(liveCacheSize = size) }
    suspend fun setLauncherContinueWatchingEnabled(enabled: Boolean) = edit { it.copy(launcherContinueWatchingEnabled = enabled) }
    suspend fun setAndroidTvInputEnabled(enabled: Boolean) = edit { it.copy(androidTvInputEnabled = enabled) }
    suspend fun setGoogleCastEnabled(enabled: Boolean) = edit { it.copy(googleCastEnabled = enabled) }
    suspend fun setTmdbMetadataEnabled(enabled: Boolean) = edit { it.copy(tmdbMetadataEnabled = enabled) }
    suspend fun setVisualPerformanceMode(mode: VisualPerformanceMode) = edit { it.copy(visualPerformanceMode = mode) }
    suspend fun setAppFontScalePercent(percent: Int) = edit { it.copy(appFontScalePercent = percent) }
    suspend fun setAppFont(font: AppFont) = edit { it.copy(appFont = font) }
    suspend fun setAppFontWeight(weight: AppFontWeight) = edit { it.copy(appFontWeight = weight) }
    suspend fun setPerformanceModePromptSeen(seen: Boolean) = edit { it.copy(performanceModePromptSeen = seen) }
    suspend fun setShowSportsHub(show: Boolean) = edit { it.copy(showSportsHub = show) }
    suspend fun setSportsGoalAlertsEnabled(enabled: Boolean) = edit { it.copy(sportsGoalAlertsEnabled = enabled) }
    /**
     * The sports play settings are kept in a JSON string field; toJson is applied before the copy.
     */
    suspend fun setSportsPlaySettings(settings: SportsPlaySettings) = edit { it.copy(sportsPlaySettingsJson = settings.toJson()) }
    suspend fun setPreferredAudioLanguage(language: PreferredLanguage, origin: SettingsEditOrigin, editId: String) =
        edit { it.copy(preferredAudioLanguage = language) }
    suspend fun setPreferredSubtitleLanguage(language: PreferredLanguage, origin: SettingsEditOrigin, editId: String) =
        edit { it.copy(preferredSubtitleLanguage = language) }
    suspend fun setSubtitleTextSize(size: SubtitleTextSize) = edit { it.copy(subtitleTextSize = size) }
    suspend fun setSubtitleBackgroundStyle(style: SubtitleBackgroundStyle) = edit { it.copy(subtitleBackgroundStyle = style) }
    suspend fun setPlaybackAudioBoostEnabled(enabled: Boolean) = edit { it.copy(playbackAudioBoostEnabled = enabled) }
    suspend fun setSurroundSound(sound: SurroundSound) = edit { it.copy(surroundSound = sound) }
    suspend fun setProgramReminderLeadTime(leadTime: LeadTime) = edit { it.copy(programReminderLeadTime = leadTime) }
    suspend fun setProgramReminderDueAction(action: ProgramReminderDueAction) = edit { it.copy(programReminderDueAction = action) }
    suspend fun setLiveBackupStreamsEnabled(enabled: Boolean) = edit { it.copy(liveBackupStreamsEnabled = enabled) }
    /**
     * Writes the list as a JSON array of strings straight to its key, outside the copy-and-compare
     * path; live_category_filter_presets is among ProfileHelper's per-profile keys.
     */
    suspend fun setLiveCategoryFilterPresets(presets: List<String>) = editPrefs {
        it[FILTER_PRESETS] = SettingsJson.json.encodeToString(ListSerializer(String.serializer()), presets)
    }
    suspend fun setSkipStep(step: SkipStep) = edit { it.copy(skipStep = step) }
    suspend fun setSkipHoldMode(mode: SkipHoldMode) = edit { it.copy(skipHoldMode = mode) }

    // Sports: the hub's saved state and the league-to-channel mapping.
    suspend fun saveSportsSettings(settings: com.jalvarix.zeroandroid.data.sports.SportsSettings) = editPrefs { SaveSettingsEdit(settings)(it) }
    suspend fun setLeagueChannel(leagueId: String, channelId: String) = editPrefs { UpdateLeagueChannelEdit(leagueId, channelId)(it) }

    /**
     * The block has SettingsStore as receiver, so edit helpers get the store as this; refresh runs
     * after the transaction commits, so settings holds the result on return.
     */
    private suspend fun editPrefs(block: SettingsStore.(MutablePreferences) -> Unit) {
        dataStore.edit { block(it) }
        refresh()
    }

    /** One [UiPreferences] field, its key, and how its value is stored. */
    private class Slot<T : Any>(val field: Field, val key: Preferences.Key<T>, val decode: (T) -> Any?, val encode: (Any) -> T) {
        /**
         * A missing key gives null, and so does a decoder that cannot read the value; decode then
         * falls back to the field's default.
         */
        fun read(prefs: Preferences): Any? = prefs[key]?.let(decode)

        fun write(prefs: MutablePreferences, value: Any?) {
            // A null value removes the key, so the field reads back as its DEFAULTS value.
            if (value == null) prefs.remove(key) else prefs[key] = encode(value)
        }
    }

    companion object {
        /** Observers of this URI hear of each change of the stored settings (the player's PlaybackSettingsObserver). */
        val CHANGES: android.net.Uri = android.net.Uri.parse("content://com.jalvarix.zeroandroid.settings/zero_settings")

        /** The id of the active profile (a device setting). */
        val ACTIVE_PROFILE = stringPreferencesKey("active_profile_id")
        private val PIN_DIGITS = intPreferencesKey("parental_pin_digits")

        /** A key of [name] of the type that [value] is stored as. */
        @Suppress("UNCHECKED_CAST")
        private fun keyOf(name: String, value: Any): Preferences.Key<Any> = when (value) {
            is Boolean -> booleanPreferencesKey(name)
            is Int -> intPreferencesKey(name)
            is Long -> longPreferencesKey(name)
            is Set<*> -> stringSetPreferencesKey(name)
            else -> stringPreferencesKey(name)
        } as Preferences.Key<Any>
        private val FILTER_PRESETS = stringPreferencesKey("live_category_filter_presets")

        /**
         * Built once at class load from the instance fields, with static ones filtered out. decode
         * passes slot values positionally, so this order has to be the constructor's parameter
         * order.
         */
        private val slots: List<Slot<*>> = UiPreferences::class.java.declaredFields
            .filterNot { Modifier.isStatic(it.modifiers) }
            .map { field -> field.isAccessible = true; slotFor(field) }
        /**
         * The constructor whose parameter count equals the number of slots; a Kotlin
         * default-arguments constructor has extra mask parameters, so it is not the one chosen.
         */
        private val constructor = UiPreferences::class.java.declaredConstructors.first { it.parameterCount == slots.size }

        /** The key names of all the stored settings. */
        val keyNames: List<String> = slots.map { it.key.name }

        private fun slotFor(field: Field): Slot<*> {
            // Each capital becomes an underscore plus its lowercase, e.g. lastPlayedChannelId
            // gives last_played_channel_id; renaming a field renames its stored key, and values
            // under the old name then read as defaults.
            val name = field.name.replace(Regex("[A-Z]")) { "_" + it.value.lowercase() }
            val type = field.type
            return when {
                // Both primitive and boxed classes are checked, since a nullable Boolean field has
                // the boxed type.
                type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType ->
                    Slot(field, booleanPreferencesKey(name), { it }, { it as Boolean })
                type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType ->
                    Slot(field, intPreferencesKey(name), { it }, { it as Int })
                type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType ->
                    Slot(field, longPreferencesKey(name), { it }, { it as Long })
                // Stored as minutes; fromMinutes maps an unknown number such as 7 to FIVE_MINUTES.
                type == LeadTime::class.java -> Slot(field, intPreferencesKey(name), LeadTime::fromMinutes) { (it as LeadTime).toMinutes() }
                // fromTag trims and lowercases, so " EN-US " reads as en-us, and blank or
                // unparseable tags read as AUTO.
                type == PreferredLanguage::class.java ->
                    Slot(field, stringPreferencesKey(name), PreferredLanguage::fromTag) { (it as PreferredLanguage).tag }
                // JSON that fails to decode gives null, so the layout falls back to the default
                // RemoteButtons().
                type == RemoteButtons::class.java -> Slot(field, stringPreferencesKey(name), { json ->
                    runCatching { SettingsJson.json.decodeFromString(RemoteButtons.serializer(), json) }.getOrNull()
                }) { androidx.room.g0_2.i(it as RemoteButtons) }
                // This branch comes after LeadTime, which is also an enum, so LeadTime keeps its
                // minutes encoding. Other enums are stored by name, and an unknown name reads as
                // the default; the slot stores ChannelNumbering by name, not by its key.
                type.isEnum -> Slot(field, stringPreferencesKey(name), { stored ->
                    type.enumConstants.firstOrNull { (it as Enum<*>).name == stored }
                }) { (it as Enum<*>).name }
                else -> Slot(field, stringPreferencesKey(name), { it }, { it as String })
            }
        }

        /** The stored settings; a missing or unreadable value gives the field's default. */
        fun decode(prefs: Preferences): UiPreferences =
            constructor.newInstance(*slots.map { it.read(prefs) ?: it.field.get(DEFAULTS) }.toTypedArray()) as UiPreferences

        /** Writes the fields of [next] that differ from what [prefs] holds. */
        private fun write(prefs: MutablePreferences, next: UiPreferences) {
            // Decoded from the same prefs, so a missing key compares as its default: setting a
            // field to its default while its key is absent writes nothing, while moving from a
            // stored value back to the default writes the default explicitly.
            val previous = decode(prefs)
            slots.forEach { slot ->
                val value = slot.field.get(next)
                // Values compare with equals, so data classes such as RemoteButtons are written
                // only when their content changes.
                if (value != slot.field.get(previous)) slot.write(prefs, value)
            }
        }

        /**
         * The defaults for the initial flow value and for every missing or unreadable key;
         * changing one changes what every install with that key unset reads.
         */
        val DEFAULTS = UiPreferences(
            lastRoute = "sports",
            lastPlayedChannelId = null,
            firstRunOnboardingCompleted = false,
            firstRunResumeStep = null,
            firstRunResumeKind = null,
            firstRunResumeLabel = null,
            firstRunResumeJoin = null,
            desktopViewEnabled = false,
            performanceModeEnabled = false,
            performanceModeUserConfigured = false,
            performanceModePromptSeen = false,
            visualPerformanceMode = VisualPerformanceMode.FULL_VISUALS,
            appFontScalePercent = 100,
            appTheme = AppTheme.DARK,
            focusEmphasis = FocusEmphasis.STANDARD,
            appFont = AppFont.SYSTEM,
            appFontWeight = AppFontWeight.REGULAR,
            desktopHomeEnabled = false,
            sideMenuHidden = false,
            playlistShortcutEnabled = true,
            programmeArtworkEnabled = true,
            liveProgrammeArtworkEnabled = true,
            homeBestKnownProgramsEnabled = true,
            channelQualityTagsEnabled = true,
            liveVersionCountBadgesEnabled = true,
            showChannelNumbers = true,
            twoLineNames = false,
            channelNumbering = ChannelNumbering.IN_ORDER,
            channelNumbersOffered = true,
            guideWindowHours = 24,
            guideTimeShiftMinutes = 0,
            guideHoursOnScreen = 2,
            guideFutureHorizonHours = 24,
            liveDefaultCategoryMode = LiveDefaultCategoryMode.ALL_CHANNELS,
            playLastChannelOnAppStart = true,
            lastChannelStartupMode = LastChannelStartupMode.FULLSCREEN,
            resumeLastChannelOnLiveEntry = true,
            liveBackupStreamsEnabled = true,
            lastLivePlaylistId = null,
            lastLiveSectionId = null,
            defaultLivePlaylistId = null,
            defaultLiveSectionId = null,
            recordingStorageUri = null,
            recordingPaddingBeforeMinutes = 0,
            recordingPaddingAfterMinutes = 0,
            recordingWifiOnly = false,
            recordingMaxVideoHeight = 1080,
            parentalPinHash = null,
            parentalProtectionLevel = ParentalProtectionLevel.OFF,
            deviceParentalProtectionLevel = ParentalProtectionLevel.OFF,
            parentalControlsEnabled = false,
            showAdultContent = false,
            kidsProfileWatching = false,
            exactAlarmOptIn = false,
            programReminderLeadTime = LeadTime.FIVE_MINUTES,
            programReminderDueAction = ProgramReminderDueAction.NOTIFY,
            preferHardwareDecoder = true,
            useLegacyLivePlaybackPath = false,
            playbackAudioBoostEnabled = false,
            surroundSound = SurroundSound.DEFAULT,
            launcherContinueWatchingEnabled = true,
            androidTvInputEnabled = false,
            googleCastEnabled = false,
            autoPlayNextEpisodeEnabled = true,
            tmdbMetadataEnabled = true,
            sleepTimerDefaultMinutes = 60,
            idleStandbyTimerMinutes = 240,
            appTimeFormat = AppTimeFormat.AUTO,
            timeshiftEnabled = false,
            timeshiftDepthMinutes = 30,
            liveBufferProfile = LiveBufferProfile.DEFAULT,
            liveCacheSize = LiveCacheSize.DEFAULT,
            frameRateMatchingMode = FrameRateMatchingMode.OFF,
            playbackDynamicRangeMode = PlaybackDynamicRangeMode.AUTO,
            preferredAudioLanguage = PreferredLanguage.AUTO,
            preferredSubtitleLanguage = PreferredLanguage.AUTO,
            subtitlesAutoShow = false,
            subtitleTextSize = SubtitleTextSize.MEDIUM,
            subtitleBackgroundStyle = SubtitleBackgroundStyle.SHADOW,
            subtitlePositionPercent = null,
            categorySortMode = CategorySortMode.PROVIDER_ORDER,
            sportsHubPreferencesJson = "{}",
            showSportsHub = true,
            sportsGoalAlertsEnabled = true,
            sportsPlaySettingsJson = "{}",
            sportsLeagueAlertsUntilMs = 0L,
            sportsPreferredChannelsJson = "{}",
            channelBrowserOpenCount = 0,
            liveUpDownKeyMode = LiveUpDownKeyMode.CHANGE_CHANNEL,
            remoteShortcuts = RemoteShortcuts.DEFAULT,
            remoteButtons = RemoteButtons(),
            remoteButtonsDevice = RemoteButtonsDevice.GENERIC,
            skipStep = SkipStep.DEFAULT,
            skipHoldMode = SkipHoldMode.ACCELERATE,
            liveTvFullscreenPlayer = FullscreenPlayer.DEFAULT,
            moviesAndSeriesFullscreenPlayer = FullscreenPlayer.DEFAULT,
            libraryPreparationMode = LibraryPreparationMode.ESSENTIAL,
            stateFlag = null,
        )
    }
}
