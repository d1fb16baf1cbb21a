/*
 * Package name and signer SHA-256 digest set that identify an APK.
 */
package com.jalvarix.zeroandroid.updater

data class SelfUpdateApkIdentity(
    val packageName: String,
    val signerSha256: LinkedHashSet<String>,
)
