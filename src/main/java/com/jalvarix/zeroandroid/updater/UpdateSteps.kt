package com.jalvarix.zeroandroid.updater

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import kotlinx.serialization.Serializable

/** The part of the update manifest that FetchManifestVersionCoroutine reads: its version. */
@Serializable
data class UpdateManifest(val versionCode: Long? = null)

/** How much of the update APK has arrived, from 0 to 1. */
data class DownloadProgress(val fraction: Float)

/** A download that [UpdateClient] wrote to a file: its size, and its bytes as they stand in the file. */
class DownloadedApk(private val file: File, val sizeBytes: Long) {
    val bytes: ByteArray get() = file.readBytes()
}

/** The download under the names DownloadUpdateCoroutine gives: hands on to [UpdateClient.downloadApk]. */
suspend fun UpdateClient.downloadApk(
    url: String,
    destination: File,
    expectedSizeBytes: Long,
    progress: suspend (DownloadProgress) -> Unit,
): DownloadedApk {
    val result = downloadApk(url, destination, expectedSizeBytes) { progress(DownloadProgress(it)) }
    return DownloadedApk(destination, result.bytesRead)
}

/** The dex metadata file that goes with [apk]: the same name with the extension ".dm". */
fun partialFileFor(apk: File): File = File(apk.parentFile, apk.nameWithoutExtension + ".dm")

/** The manifest's checksum as a lower-case hex SHA-256; an update without one is refused. */
fun String?.normalizeSha256(): String {
    val hex = this?.trim()?.lowercase(Locale.ROOT)
    require(hex != null && hex.length == 64 && hex.all { it in '0'..'9' || it in 'a'..'f' }) {
        "The update manifest has no valid SHA-256 checksum."
    }
    return hex
}

/** The manifest's size in bytes; an update without a positive size is refused. */
fun Long?.toSizeBytes(): Long {
    require(this != null && this > 0L) { "The update manifest has no valid size." }
    return this
}

/** The lower-case hex SHA-256 of these bytes. */
fun ByteArray.sha256(): String = MessageDigest.getInstance("SHA-256").digest(this).joinToString("") { "%02x".format(it) }

/** The package name and the SHA-256 of each signing certificate. */
fun PackageInfo.identity(): SelfUpdateApkIdentity = SelfUpdateApkIdentity(
    packageName,
    signingInfo?.apkContentsSigners.orEmpty().mapTo(LinkedHashSet()) { it.toByteArray().sha256() },
)

/** Reads what Android knows of a downloaded APK and of the installed app, signers included. */
class UpdateFileStore(val appContext: Context) {
    fun PackageManager.readPackageInfo(apk: File): PackageInfo? =
        getPackageArchiveInfo(apk.path, PackageManager.GET_SIGNING_CERTIFICATES)

    fun PackageManager.installedPackageInfo(): PackageInfo =
        getPackageInfo(appContext.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
}

/** Hands an APK, with its dex metadata when there is one, to Android's installer in a session. */
class UpdateSessionInstaller(private val appContext: Context) {
    /** Commits the session and returns its id; the status goes to InstallSessionReceiver. */
    fun installWithSession(apk: File, dexMetadata: File?): Int {
        val installer = appContext.packageManager.packageInstaller
        val sessionId = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
        installer.openSession(sessionId).use { session ->
            try {
                for ((name, file) in listOfNotNull("base.apk" to apk, dexMetadata?.let { "base.dm" to it })) {
                    file.inputStream().use { source ->
                        session.openWrite(name, 0, file.length()).use { destination ->
                            source.copyTo(destination)
                            session.fsync(destination)
                        }
                    }
                }
                session.commit(
                    PendingIntent.getBroadcast(
                        appContext,
                        sessionId,
                        Intent(appContext.packageName + ".INSTALL_SESSION").setPackage(appContext.packageName),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                    ).intentSender,
                )
            } catch (error: Throwable) {
                session.abandon()
                throw error
            }
        }
        return sessionId
    }
}
