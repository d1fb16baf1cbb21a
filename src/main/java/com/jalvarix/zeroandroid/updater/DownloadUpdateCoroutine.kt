/*
 * Downloads a self-update APK into the app cache, verifies it, and returns the file as a Result.
 * It first validates the APK URL and clears older APK and dex-metadata files from the cache
 * folder. The download goes through the updater's manifest client, and progress is passed on
 * within the given coroutine context. The size and SHA-256 are then checked against the manifest
 * before optional dex metadata is fetched. Any failure deletes both output files and is logged.
 */
package com.jalvarix.zeroandroid.updater

import diagnostics.EventLog
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class DownloadUpdateCoroutine(
    private val updater: SelfUpdater,
    private val update: SelfUpdate,
    private val progressCallbackContext: CoroutineContext,
    private val onProgress: (DownloadProgress) -> Unit,
) {
    suspend operator fun invoke(): Result<File> = runCatching {
        updater.urlValidator.validate(update.apkUrl, "Update APK URL")
        val expectedSha256 = update.sha256.normalizeSha256()
        val expectedSizeBytes = update.sizeBytes.toSizeBytes()

        val outputDirectory = File(updater.appContext.cacheDir, "self-updates")
        val outputFile = File(outputDirectory, "zero-tv-${update.versionCode}.apk")
        val partialFile = partialFileFor(outputFile)
        outputDirectory.mkdirs()
        // Drop APKs and dex metadata left over from earlier downloads.
        outputDirectory.listFiles()?.forEach { file ->
            if (
                file != outputFile &&
                file != partialFile &&
                file.isFile &&
                (
                    file.extension.equals("apk", ignoreCase = true) ||
                        file.extension.equals("dm", ignoreCase = true)
                    )
            ) {
                file.delete()
            }
        }
        // Earlier copies of both files are removed first, so a failed run cannot leave an older
        // file behind under the expected name.
        outputFile.delete()
        partialFile.delete()

        try {
            val result = updater.manifestClient.downloadApk(
                url = update.apkUrl,
                destination = outputFile,
                expectedSizeBytes = expectedSizeBytes,
                progress = { value ->
                    withContext(progressCallbackContext) { onProgress(value) }
                },
            )
            // Both the byte count from the download result and the file's length on disk must
            // equal the manifest size.
            check(result.sizeBytes == expectedSizeBytes && outputFile.length() == expectedSizeBytes) {
                "Downloaded update size did not match the manifest (expected $expectedSizeBytes bytes, received ${result.sizeBytes})."
            }
            // The hash is computed over the bytes that the download result returns.
            check(result.bytes.sha256() == expectedSha256) {
                "Downloaded update did not match the expected checksum."
            }
            update.dexMetadata?.let { updater.downloadDexMetadata(it, partialFile) }
        } catch (cause: Throwable) {
            // Don't leave an incomplete or unverified download behind.
            outputFile.delete()
            partialFile.delete()
            // Rethrowing turns the run into a failed Result, which triggers the failure log.
            throw cause
        }

        outputFile
    }.onFailure {
        EventLog.record("update download failed")
    }.onSuccess {
        EventLog.record("update downloaded")
    }
}
