package com.jalvarix.zeroandroid.data.settings

/** Profile-scoped copies of a setting are stored as `profile_<id>_<key>`. */
object ProfileHelper {
    /** The settings each profile keeps its own copy of. */
    val profileKeys: Set<String> = setOf("last_route", "last_played_channel_id", "last_live_playlist_id", "last_live_section_id")

    fun keyName(profileId: String, key: String): String = "profile_${profileId}_$key"

    /** The setting a stored key holds for [profileId], or null when the key is not that profile's. */
    fun profileOf(profileId: String, key: String): String? =
        key.removePrefix("profile_${profileId}_").takeIf { it != key && it.isNotEmpty() }
}

/** The names of all the keys the settings store reads. */
object EpgProgram {
    val keys: List<String> get() = SettingsStore.keyNames
}
