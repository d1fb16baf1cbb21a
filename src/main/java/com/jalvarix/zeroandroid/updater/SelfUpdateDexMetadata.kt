package com.jalvarix.zeroandroid.updater

import kotlinx.serialization.Serializable

/**
 * sha256 is compared as a string with the lower-case hex digest of the download, so it must use that format;
 * sizeBytes is the exact byte count.
 */
@Serializable
data class SelfUpdateDexMetadata(
    val url: String,
    val sha256: String,
    val sizeBytes: Long,
)
