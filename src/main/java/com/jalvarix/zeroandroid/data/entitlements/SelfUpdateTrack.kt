package com.jalvarix.zeroandroid.data.entitlements

import android.content.Context

/** The release track the self-updater follows. */
enum class SelfUpdateTrack { STABLE, BETA }

/** The chosen track, stored in the "zero_self_update" preferences; STABLE until one is chosen. */
class SelfUpdateTrackStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("zero_self_update", Context.MODE_PRIVATE)

    fun load(): SelfUpdateTrack =
        SelfUpdateTrack.entries.firstOrNull { it.name == prefs.getString("track", null) } ?: SelfUpdateTrack.STABLE
}

/** Remembers the newest version code whose release notes were shown. */
class ReleaseNoteStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("zero_self_update", Context.MODE_PRIVATE)

    fun noteReleased(versionCode: Long) {
        if (versionCode > prefs.getLong("release_noted", 0L)) prefs.edit().putLong("release_noted", versionCode).apply()
    }
}
