package com.jalvarix.zeroandroid.data.settings

/**
 * Profile-scoped copies of a setting are stored as `profile_<id>_<key>`: the active profile's
 * settings stand under their plain keys, and [SettingsStore.switchProfile] keeps the other
 * profiles' copies under their prefixed keys.
 */
object ProfileHelper {
    /** The profile that always exists, the main one; its settings have no prefix while it is active. */
    const val DEFAULT_ID = "default"

    /**
     * The settings of the device rather than of a viewer: the first run, the device's own parental
     * level, hardware and performance choices, the remote's buttons and the library preparation.
     */
    private val deviceKeys = setOf(
        "first_run_onboarding_completed", "first_run_resume_step", "first_run_resume_kind", "first_run_resume_label",
        "first_run_resume_join", "device_parental_protection_level", "performance_mode_enabled",
        "performance_mode_user_configured", "performance_mode_prompt_seen", "visual_performance_mode",
        "prefer_hardware_decoder", "use_legacy_live_playback_path", "android_tv_input_enabled", "google_cast_enabled",
        "exact_alarm_opt_in", "remote_shortcuts", "remote_buttons", "remote_buttons_device", "library_preparation_mode",
    )

    /** The settings each profile keeps its own copy of. */
    val profileKeys: Set<String> by lazy {
        SettingsStore.keyNames.toSet() - deviceKeys + setOf("parental_pin_digits", "live_category_filter_presets")
    }

    fun keyName(profileId: String, key: String): String = "profile_${profileId}_$key"

    /** The setting a stored key holds for [profileId], or null when the key is not that profile's. */
    fun profileOf(profileId: String, key: String): String? =
        key.removePrefix("profile_${profileId}_").takeIf { it != key && it.isNotEmpty() }
}

/** The names of all the keys the settings store reads. */
object EpgProgram {
    val keys: List<String> get() = SettingsStore.keyNames
}
