package com.jalvarix.zeroandroid.updater

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import org.robolectric.Shadows.shadowOf

/**
 * An update server on this machine: /update.json offers version 1.2 (code 2) of the app, whose APK
 * it serves at /zero.apk; /bad-checksum.json offers the same APK under a checksum it does not have.
 */
class UpdateServer(port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val base = "http://127.0.0.1:${server.address.port}"
    private val apk = ByteArray(40_000) { (it % 251).toByte() }

    init {
        val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
        fun manifest(sha256: String) =
            """{"versionCode":2,"versionName":"1.2","apkUrl":"$base/zero.apk","releaseNotes":"Faster guide. Reminders.","sha256":"$sha256","sizeBytes":${apk.size}}"""
        for ((path, body) in listOf("/update.json" to manifest(sha).toByteArray(), "/bad-checksum.json" to manifest("0".repeat(64)).toByteArray(), "/zero.apk" to apk)) {
            server.createContext(path) { exchange ->
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        server.start()
    }

    /**
     * Points [app]'s OTA setting at [manifest] here, and has Robolectric's package manager know the
     * app as installed signed by "zero" with leave to install apps, and the downloaded APK as
     * version 2 of the app signed by [signer], as Android would read a real one.
     */
    fun prepareDevice(app: Application, manifest: String = "/update.json", signer: String = "zero") {
        app.getSharedPreferences("zero_ota_config", Context.MODE_PRIVATE).edit().putString("update_url", base + manifest).commit()
        val pm = shadowOf(app.packageManager)
        fun signed(by: String) = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(by.toByteArray()))) }
        pm.getInternalMutablePackageInfo(app.packageName).signingInfo = signed("zero")
        val download = File(app.cacheDir, "self-updates/zero-tv-2.apk")
        pm.setPackageArchiveInfo(download.path, PackageInfo().apply { packageName = app.packageName; longVersionCode = 2; signingInfo = signed(signer) })
        pm.setCanRequestPackageInstalls(true)
    }

    override fun close() = server.stop(0)
}
