package com.jalvarix.zeroandroid.updater

/**
 * sha256 is compared as a string with sha256Hex's output, so it must use the same format;
 * sizeBytes is the exact byte count.
 */
data class SelfUpdateDexMetadata(
    val url: String,
    val sha256: String,
    val sizeBytes: Long,
)
