package com.jalvarix.zeroandroid.updater

import kotlinx.serialization.Serializable

/**
 * sha256 and sizeBytes may be null in a manifest; SelfUpdater refuses to download such an update.
 */
@Serializable
data class SelfUpdate(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val releaseNotes: String?,
    val sha256: String?,
    val sizeBytes: Long?,
    val dexMetadata: SelfUpdateDexMetadata?
)
