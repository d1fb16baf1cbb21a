/*
 * Downloads the update manifest and APK files with OkHttp, checking each request URL and the final
 * response URL through the injected UrlValidator. fetchManifest returns the manifest body as text.
 * downloadApk streams the APK to a file, enforces the size the caller passes in, hashes the bytes
 * with SHA-256 and reports progress through ProgressThrottle. Both calls block on execute(), so
 * the caller decides which thread does the work.
 */
package com.jalvarix.zeroandroid.updater

import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelApiAuth
import com.jalvarix.zeroandroid.data.network.HttpClients
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class UpdateClient(private val urlValidator: UrlValidator) {
    /**
     * Redirects are turned off on both clients, so a 3xx answer is never followed. It falls
     * outside the 200..299 success range and therefore ends in an IOException.
     */
    private val client: OkHttpClient = HttpClients.baseClient().newBuilder()
        .followRedirects(false)
        .followSslRedirects(false)
        .build()
    private val downloadClient: OkHttpClient = HttpClients.downloadClient.value.newBuilder()
        .followRedirects(false)
        .followSslRedirects(false)
        .build()

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    suspend fun downloadApk(
        apkUrl: String,
        destinationFile: File,
        expectedSizeBytes: Long,
        onProgress: suspend (Float) -> Unit
    ): DownloadResult {
        urlValidator.validate(apkUrl, "Update APK URL")
        val request = Request.Builder()
            .url(apkUrl)
            .also { ZeroPanelApiAuth.attachUpdater(it, apkUrl) }
            .header("User-Agent", "Zero-TV/1.0.500")
            .build()

        // The response URL is checked again after the call, before any status or body is read.
        downloadClient.newCall(request).execute().use { response ->
            urlValidator.validate(response.request.url.toString(), "Update APK response URL")
            if (!response.isSuccessful) {
                throw IOException("Update download failed: HTTP ${response.code}")
            }
            val body = response.body ?: throw IOException("Update download returned an empty body.")
            val hash = MessageDigest.getInstance("SHA-256")
            // contentLength() is -1 when the server sends no length; takeIf turns that, and 0,
            // into null, which skips the check. For example, expected 1000 with a header of 1200
            // throws before anything is written.
            val contentLength = body.contentLength().takeIf { it > 0L }
            if (contentLength != null && contentLength != expectedSizeBytes) {
                throw IOException("Update download size did not match the manifest (expected $expectedSizeBytes bytes, server reported $contentLength).")
            }
            var bytesRead: Long = 0

            destinationFile.outputStream().buffered(8192).use { output ->
                body.byteStream().buffered(8192).use { input ->
                    val buffer = ByteArray(8192)
                    val throttle = ProgressThrottle(totalBytes = expectedSizeBytes)
                    throttle.report(bytesRead, force = false)?.let { onProgress(it) }
                    while (true) {
                        val count = input.read(buffer)
                        if (count == -1) break
                        val next = bytesRead + count
                        // This cap holds even without a length header. With 1000 expected, a read
                        // that would take the total from 996 to 1004 throws, and those 8 bytes are
                        // never written or hashed.
                        if (next > expectedSizeBytes) {
                            throw IOException("Update download exceeded the size declared in the manifest.")
                        }
                        output.write(buffer, 0, count)
                        hash.update(buffer, 0, count)
                        bytesRead = next
                        throttle.report(bytesRead, force = false)?.let { onProgress(it) }
                    }
                    // report returns null when no value should be sent. This forced call after the
                    // loop gives the throttle its chance to emit the final total.
                    throttle.report(bytesRead, force = true)?.let { onProgress(it) }
                }
            }

            // The digest is lowercase hex with two characters per byte, so SHA-256's 32 bytes
            // become 64 characters; a byte of -1 formats as ff.
            return DownloadResult(
                bytesRead = bytesRead,
                sha256 = hash.digest().joinToString("") { byte -> "%02x".format(byte) }
            )
        }
    }
    /**
     * Fetch the update manifest. Throws [ManifestFetchException] on HTTP 404
     * and [IOException] on any other unsuccessful response.
     */
    @Throws(ManifestFetchException::class)
    fun fetchManifest(manifestUrl: String): String {
        urlValidator.validate(manifestUrl, "Update manifest URL")
        val request = Request.Builder()
            .url(manifestUrl)
            .also { ZeroPanelApiAuth.attachUpdater(it, manifestUrl) }
            .header("Accept", "application/json")
            .header("User-Agent", "Zero-TV/1.0.500")
            .build()
        client.newCall(request).execute().use { response ->
            urlValidator.validate(response.request.url.toString(), "Update manifest response URL")
            if (response.code == 404) {
                throw ManifestFetchException("Update check failed: HTTP 404")
            }
            if (!response.isSuccessful) {
                throw IOException("Update check failed: HTTP ${response.code}")
            }
            // A missing body yields an empty string rather than an error, so callers must handle
            // empty text.
            return response.body?.string().orEmpty()
        }
    }
}
