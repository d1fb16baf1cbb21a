/*
 * Tests the self-updater against an HTTP server on a free loopback port that serves a JSON
 * manifest and a generated APK. Each test registers its own contexts, points the OTA preference at
 * a manifest URL and takes the updater from the app container. The tests cover finding an update,
 * downloading it with progress, and refusing a mismatched size, checksum or host. They also check
 * falling back to the beta manifest.
 */
package com.jalvarix.zeroandroid.updater

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.jalvarix.zeroandroid.containerFor
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The self-updater against a manifest server on this machine, named by the OTA setting. */
@RunWith(RobolectricTestRunner::class)
class SelfUpdaterTest {
    /**
     * 40,000 bytes counting 0 to 250 over and over, so the content is not uniform and any changed
     * byte alters the checksum.
     */
    private val apk = ByteArray(40_000) { (it % 251).toByte() }
    /**
     * Lowercase hex of the SHA-256 digest, 64 characters, which the manifest carries as sha256.
     */
    private val apkSha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    /**
     * Port 0 lets the system pick a free port; the server starts as soon as the test instance is
     * built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After fun stop() = server.stop(0)

    private fun updaterServing(manifest: String): SelfUpdater {
        // A length of 0 sends the manifest chunked, while the APK is sent with its exact length of
        // 40,000.
        server.createContext("/update.json") { it.sendResponseHeaders(200, 0); it.responseBody.use { b -> b.write(manifest.toByteArray()) } }
        server.createContext("/zero.apk") { it.sendResponseHeaders(200, apk.size.toLong()); it.responseBody.use { b -> b.write(apk) } }
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("zero_ota_config", Context.MODE_PRIVATE).edit().putString("update_url", "$base/update.json").commit()
        return containerFor(app).selfUpdater
    }

    /**
     * By default it describes the real APK, so a test changes just one field to make a mismatch.
     */
    private fun manifest(apkUrl: String = "$base/zero.apk", sha: String = apkSha, size: Long = apk.size.toLong()) =
        """{"versionCode":2,"versionName":"1.2","apkUrl":"$apkUrl","sha256":"$sha","sizeBytes":$size}"""

    @Test fun findsAndDownloadsTheUpdateOfTheLocalManifest() = runBlocking {
        val updater = updaterServing(manifest())
        val found = updater.checkForUpdate().getOrThrow() as UpdateAvailable
        assertEquals("1.2", found.update.versionName)
        // The progress callback's last done value must equal the APK size, which shows the
        // download ran to the end.
        var last = 0L
        val file = updater.downloadUpdate(found.update) { done, _ -> last = done }.getOrThrow()
        assertTrue(file.readBytes().contentEquals(apk))
        assertEquals(apk.size.toLong(), last)
    }

    /**
     * One byte too many in the expected size, or a checksum of all zeros, must each make the
     * download's result a failure.
     */
    @Test fun refusesADownloadWhoseSizeOrChecksumDiffersFromTheManifest() = runBlocking {
        val updater = updaterServing(manifest())
        val update = updater.fetchEntitlement()
        assertTrue(updater.downloadUpdate(update.copy(sizeBytes = apk.size + 1L)) { _, _ -> }.isFailure)
        assertTrue(updater.downloadUpdate(update.copy(sha256 = "0".repeat(64))) { _, _ -> }.isFailure)
    }

    /**
     * The stable manifest URL has no context, so the server answers 404. The updater must then
     * read the beta manifest, version 1.3, both with the default track and with the track set to
     * BETA.
     */
    @Test fun aMissingStableManifestAndTheBetaTrackReadTheBetaManifest() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        server.createContext("/beta.json") { it.sendResponseHeaders(200, 0); it.responseBody.use { b -> b.write(manifest().replace("\"1.2\"", "\"1.3\"").toByteArray()) } }
        app.getSharedPreferences("zero_ota_config", Context.MODE_PRIVATE).edit()
            .putString("update_url", "$base/missing.json").putString("beta_update_url", "$base/beta.json").commit()
        val updater = containerFor(app).selfUpdater
        assertEquals("1.3", updater.fetchEntitlement().versionName)
        app.getSharedPreferences("zero_self_update", Context.MODE_PRIVATE).edit().putString("track", "BETA").commit()
        assertEquals("1.3", updater.fetchEntitlement().versionName)
    }

    /**
     * The download must fail with an IllegalArgumentException when the APK URL's host is not one
     * the updater allows.
     */
    @Test fun refusesAHostOutsideTheAllowList() = runBlocking {
        val updater = updaterServing(manifest(apkUrl = "https://elsewhere.example/zero.apk"))
        val error = updater.downloadUpdate(updater.fetchEntitlement()) { _, _ -> }.exceptionOrNull()
        assertTrue(error.toString(), error is IllegalArgumentException)
    }
}
