package com.jalvarix.zeroandroid.data.settings

import java.util.Locale

// The settings' value types. Enums are stored by name unless their type says otherwise.

enum class AppFont { SYSTEM, SANS_SERIF, SERIF, MONOSPACE }

enum class AppFontWeight {
    LIGHT, REGULAR, MEDIUM, BOLD;

    companion object {
        val all: List<AppFontWeight> get() = entries
    }
}

enum class AppTheme { DARK, LIGHT, SYSTEM }

enum class AppTimeFormat { AUTO, TWELVE_HOUR, TWENTY_FOUR_HOUR }

enum class FocusEmphasis { SUBTLE, STANDARD, BOLD }

enum class VisualPerformanceMode { FULL_VISUALS, PERFORMANCE }

enum class ResumeJoin { NEW_SOURCE, EXISTING_SOURCE }

/** Numbering systems; [key] names one in backups and setting keys, and the store writes [value]. */
enum class ChannelNumbering(val key: String) {
    IN_ORDER("in_order"),
    PROVIDER("provider");

    val value: String get() = name

    fun key(): String = key
}

enum class LiveDefaultCategoryMode { ALL_CHANNELS, LAST_CATEGORY, FAVORITES }

/** How the last channel opens at start-up; also read under the name ChannelStartupMode. */
enum class LastChannelStartupMode {
    FULLSCREEN, PREVIEW;

    companion object {
        fun fromName(name: String?): LastChannelStartupMode = entries.firstOrNull { it.name == name } ?: FULLSCREEN
    }
}

typealias ChannelStartupMode = LastChannelStartupMode

/** The start-up channel choice: OFF, or playing the last channel in [playbackMode]. */
enum class StartupChannelMode(val playbackMode: LastChannelStartupMode) {
    OFF(LastChannelStartupMode.FULLSCREEN),
    LAST_CHANNEL(LastChannelStartupMode.FULLSCREEN),
    LAST_CHANNEL_PREVIEW(LastChannelStartupMode.PREVIEW);

    companion object {
        fun of(enabled: Boolean, mode: LastChannelStartupMode): StartupChannelMode =
            if (!enabled) OFF else entries.first { it != OFF && it.playbackMode == mode }
    }
}

data class LastChannelState(val enabled: Boolean, val mode: LastChannelStartupMode, val lastChannelId: String?)

enum class ParentalProtectionLevel { OFF, ADULT_CONTENT, ALL_CONTENT }

typealias PinLevel = ParentalProtectionLevel

data class PinUpdate(val level: PinLevel, val pinHash: String?, val pinDigits: Int?)

/** A reminder's lead time; stored as its minutes. */
enum class LeadTime(val minutes: Int) {
    AT_START(0), ONE_MINUTE(1), FIVE_MINUTES(5), TEN_MINUTES(10), FIFTEEN_MINUTES(15);

    fun toMinutes(): Int = minutes

    companion object {
        fun fromMinutes(minutes: Int): LeadTime = entries.firstOrNull { it.minutes == minutes } ?: FIVE_MINUTES
    }
}

enum class ProgramReminderDueAction {
    NOTIFY, SWITCH;

    companion object {
        fun fromName(name: String?): ProgramReminderDueAction = entries.firstOrNull { it.name == name } ?: NOTIFY
    }
}

enum class SurroundSound {
    DEFAULT, ALWAYS, OFF
}

enum class LiveBufferProfile {
    DEFAULT, FAST_START, STABLE;

    companion object {
        fun fromName(name: String?, default: LiveBufferProfile): LiveBufferProfile = entries.firstOrNull { it.name == name } ?: default
    }
}

enum class LiveCacheSize {
    DEFAULT, SMALL, LARGE;

    companion object {
        fun fromName(name: String?): LiveCacheSize = entries.firstOrNull { it.name == name } ?: DEFAULT
    }
}

enum class FrameRateMatchingMode { OFF, SEAMLESS_ONLY, ALWAYS }

enum class PlaybackDynamicRangeMode { AUTO, HDR, SDR }

/** A preferred audio or subtitle language: "auto", "app" (the app's language) or a language tag. */
data class PreferredLanguage(val tag: String) {
    companion object {
        val AUTO = PreferredLanguage("auto")
        val APP = PreferredLanguage("app")

        /** Blank, "auto" and "app" give those choices; anything else is kept as a normalized tag. */
        fun fromTag(tag: String): PreferredLanguage = fromTagOrNull(tag) ?: AUTO

        fun fromTagOrNull(tag: String): PreferredLanguage? {
            val normalized = tag.trim().lowercase(Locale.ROOT)
            if (normalized.isEmpty() || normalized == AUTO.tag) return AUTO
            if (normalized == APP.tag) return APP
            val locale = Locale.forLanguageTag(normalized)
            return if (locale.language.isEmpty()) null else PreferredLanguage(locale.toLanguageTag().lowercase(Locale.ROOT))
        }
    }
}

enum class SubtitleTextSize { SMALL, MEDIUM, LARGE, EXTRA_LARGE }

enum class SubtitleBackgroundStyle { NONE, SHADOW, BOX }

enum class LiveUpDownKeyMode { CHANGE_CHANNEL, OPEN_CHANNEL_LIST }

enum class RemoteShortcuts { DEFAULT }

enum class RemoteButtonsDevice { GENERIC }

enum class SkipStep(val seconds: Int) {
    FIVE(5), TEN(10), FIFTEEN(15), THIRTY(30), SIXTY(60);

    companion object {
        val DEFAULT = TEN
    }
}

enum class SkipHoldMode(val key: String) { ACCELERATE("accelerate"), REPEAT("repeat") }

/** Which player a kind of content opens in; DEFAULT is stored by removing its key. */
enum class FullscreenPlayer {
    DEFAULT, ALWAYS, NEVER;

    val value: String get() = name
}

/** The kinds of content that have their own [FullscreenPlayer] choice. */
enum class SettingsContent { LIVE_TV, MOVIES_AND_SERIES }

enum class StoredKind {
    LIVE, MOVIES, SERIES;

    val value: String get() = name
}

enum class ActionChoice { NONE, OPEN_GUIDE, OPEN_CHANNEL_LIST }

data class IdLists(val liveIds: List<String>, val recordingIds: List<String>)

enum class SettingsEditOrigin { LOCAL_USER, SYNC }

/** The playback timer and timeshift settings, as one snapshot. */
data class ProxyStatus(
    val sleepTimerDefaultMinutes: Int,
    val idleStandbyTimerMinutes: Int,
    val appTimeFormat: AppTimeFormat,
    val timeshiftEnabled: Boolean,
    val timeshiftDepthMinutes: Int,
    val liveBufferProfile: LiveBufferProfile,
    val liveCacheSize: LiveCacheSize,
)

/** The actions of the menu key (EnumSwitchMaps maps them to its branches; MappingLambda 14 filters them). */
enum class MenuAction { SETTINGS, SWITCH_PROFILE, SELECT_PLAYLIST }

/** The stored settings at one moment, as a screen holds them. */
typealias SettingsSnapshot = UiPreferences
