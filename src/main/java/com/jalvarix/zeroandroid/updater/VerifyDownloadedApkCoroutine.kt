/*
 * Checks that a downloaded update APK belongs to the same app as the installed one. It reads
 * package info from the file and from the installed app, and reduces each to a package name and a
 * set of signer digests. The first requirement that fails throws, with a message naming the
 * mismatch.
 */
package com.jalvarix.zeroandroid.updater

import java.io.File

internal class VerifyDownloadedApkCoroutine(
    private val updater: SelfUpdater,
    private val apkFile: File,
) {
    suspend operator fun invoke() = updater.fileStore.run {
        require(apkFile.isFile) { "Downloaded update APK could not be found." }
        val packageManager = appContext.packageManager
        val downloadedApk = packageManager.readPackageInfo(apkFile)
            ?: error("Downloaded update is not a valid APK.")
        val installed = packageManager.installedPackageInfo().identity()
        val selected = downloadedApk.identity()

        require(installed.packageName == "com.jalvarix.playerzero.tv.sideload") {
            "Installed app identity did not match the expected package."
        }
        require(selected.packageName == "com.jalvarix.playerzero.tv.sideload") {
            "Downloaded update belongs to a different app."
        }
        require(installed.signerSha256.isNotEmpty()) {
            "Unable to verify the installed app signing certificate."
        }
        require(selected.signerSha256.isNotEmpty()) {
            "Unable to verify the downloaded update signing certificate."
        }
        // Set equality ignores order but fails on any extra or missing signer digest.
        require(installed.signerSha256 == selected.signerSha256) {
            "Downloaded update was not signed by the installed app's signing certificate."
        }
    }
}
