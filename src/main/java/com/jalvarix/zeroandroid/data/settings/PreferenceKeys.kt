/*
 * Typed DataStore keys that the settings edits use to read and write single values directly,
 * beside the reflective slots of SettingsStore. Where a key names a UiPreferences field, its name
 * and type have to match the slot SettingsStore builds for that field: booleans, ints and longs
 * get their own key types, while enums and JSON blobs use string keys. DataStore keys match by
 * name, so a key of the wrong type would read a stored value as the wrong type.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/**
 * The keys the settings edits write. A key that stores a [UiPreferences] field has that field's
 * name in snake case, the name [SettingsStore] reads it under.
 */
object PreferenceKeys {
    val ENABLED_FLAG = booleanPreferencesKey("enabled_flag")
    val BOOLEAN_SETTING = booleanPreferencesKey("boolean_setting")
    val PRIMARY_FLAG = booleanPreferencesKey("primary_flag")
    val SECONDARY_FLAG = booleanPreferencesKey("secondary_flag")
    val TERTIARY_FLAG = booleanPreferencesKey("tertiary_flag")
    val ENABLED_FLAG_ONE = booleanPreferencesKey("enabled_flag_one")
    val ENABLED_FLAG_TWO = booleanPreferencesKey("enabled_flag_two")
    val ENABLED_FLAG_THREE = booleanPreferencesKey("enabled_flag_three")
    val ENABLED_FLAG_FOUR = booleanPreferencesKey("enabled_flag_four")
    /**
     * The snake-case name of playLastChannelOnAppStart, so this flag and that UiPreferences field
     * are one stored value.
     */
    val STARTUP_CHANNEL_ENABLED = booleanPreferencesKey("play_last_channel_on_app_start")

    val PROXY_SCOPES = stringPreferencesKey("proxy_scopes")
    val REMOTE_BUTTONS = stringPreferencesKey("remote_buttons")
    val SPORTS_SETTINGS = stringPreferencesKey("sports_hub_preferences_json")
    val PLAYBACK_DYNAMIC_RANGE = stringPreferencesKey("playback_dynamic_range_mode")
    val MODE = stringPreferencesKey("auth_mode")
    val STARTUP_CHANNEL_MODE = stringPreferencesKey("last_channel_startup_mode")
    val PLAYLIST_ID = stringPreferencesKey("default_live_playlist_id")
    val SECTION_ID = stringPreferencesKey("default_live_section_id")
    /**
     * Holds a SyncTourChoice as JSON, which SettingsStore.readChoice reads back; this name is not
     * a UiPreferences field's.
     */
    val SYNC_TOUR_CHOICE = stringPreferencesKey("library_preparation")
    val LEAGUE_CHANNELS = stringPreferencesKey("sports_preferred_channels_json")
    val ACTION = stringPreferencesKey("action_choice")
    val LIVE_IDS = stringPreferencesKey("live_ids")
    val RECORDING_IDS = stringPreferencesKey("recording_ids")
    val STORED_KIND = stringPreferencesKey("stored_kind")
    val NUMBERING = stringPreferencesKey("channel_numbering")

    val INT_PREF = intPreferencesKey("channel_browser_open_count")
    val REVIEWED_VERSION = intPreferencesKey("library_preparation_reviewed_version")
    /**
     * An int key because the store keeps a LeadTime as its minutes, for example 15 for
     * FIFTEEN_MINUTES.
     */
    val LEAD_TIME = intPreferencesKey("program_reminder_lead_time")
    val MINUTES = intPreferencesKey("minutes")
    /**
     * A long key, matching the Long field sportsLeagueAlertsUntilMs.
     */
    val UNTIL_MS = longPreferencesKey("sports_league_alerts_until_ms")
    val PROFILE_IDS = stringSetPreferencesKey("profile_ids")

    // The playback timer and buffer group, cleared together by ClearKeysEdit.
    val CLEARABLE_1 = intPreferencesKey("sleep_timer_default_minutes")
    val CLEARABLE_2 = intPreferencesKey("idle_standby_timer_minutes")
    /**
     * A string key, because an enum such as AppTimeFormat is stored by its name.
     */
    val CLEARABLE_3 = stringPreferencesKey("app_time_format")
    val CLEARABLE_4 = booleanPreferencesKey("timeshift_enabled")
    val CLEARABLE_5 = intPreferencesKey("timeshift_depth_minutes")
    val CLEARABLE_6 = stringPreferencesKey("live_buffer_profile")
    val CLEARABLE_7 = stringPreferencesKey("live_cache_size")

    val PAIR_FIRST = stringPreferencesKey("last_live_playlist_id")
    val PAIR_SECOND = stringPreferencesKey("last_live_section_id")
}
