/*
 * Installs the downloaded APK through a session and adds the partial companion file only if it
 * exists and is non-empty. Any failure is logged and yields null.
 */
package com.jalvarix.zeroandroid.updater

import android.util.Log

import java.io.File

internal class InstallUpdateWithFallbackCoroutine(
    private val updater: SelfUpdater,
    private val apkFile: File,
) {
    suspend operator fun invoke(): Int? = runCatching {
        val partialFile = partialFileFor(apkFile).takeIf { it.isFile && it.length() > 0L }
        updater.downloadStore.installWithSession(apkFile, partialFile)
    }.onFailure {
        Log.w("SelfUpdate", "event=self-update-session-fallback reason=${it.message}")
    }.getOrNull()
}
