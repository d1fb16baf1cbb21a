package com.jalvarix.zeroandroid.updater

/**
 * sha256 and sizeBytes may be null, while downloadApk needs a non-null size.
 */
data class SelfUpdate(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val releaseNotes: String?,
    val sha256: String?,
    val sizeBytes: Long?,
    val dexMetadata: SelfUpdateDexMetadata?
)
