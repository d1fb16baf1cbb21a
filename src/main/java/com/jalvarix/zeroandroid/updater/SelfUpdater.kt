/*
 * Checks a remote manifest for a newer build of the running app, downloads and verifies that APK,
 * and hands it to Android's package installer. checkForUpdate and fetchEntitlement pick the
 * manifest URL from the stored track and go through fetchManifest, which can retry once against
 * the beta manifest. downloadUpdate saves the APK named in that manifest to the cache directory
 * and checks its size and SHA-256 before returning the file, with an optional dex metadata file
 * beside it. installApk takes that file, checks that it is a newer build of this same package,
 * asks for the unknown-sources permission if needed, and streams it into an installer session.
 * Blocking work runs on Dispatchers.IO.
 */
package com.jalvarix.zeroandroid.updater

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.content.FileProvider
import com.jalvarix.zeroandroid.data.entitlements.ReleaseNoteStore
import com.jalvarix.zeroandroid.data.entitlements.SelfUpdateTrack
import com.jalvarix.zeroandroid.data.entitlements.SelfUpdateTrackStore
import com.jalvarix.zeroandroid.data.entitlements.UpdateController
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelOtaConfig
import com.jalvarix.zeroandroid.data.sources.PackageSource
import diagnostics.EventLog
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class SelfUpdater(context: Context) : UpdateController {

    internal val appContext = context.applicationContext
    private val scope = Dispatchers.IO
    private val enabled = true
    /**
     * Updates count as enabled only while this URL is non-blank; the beta URL is not checked
     * there.
     */
    internal val stableManifestUrl = ZeroPanelOtaConfig.updateUrl()
    private val betaManifestUrl = ZeroPanelOtaConfig.betaUpdateUrl()
    /**
     * Unknown keys are ignored so that a manifest can carry fields SelfUpdate does not declare
     * without failing to decode.
     */
    internal val json = Json { ignoreUnknownKeys = true }
    internal val urlValidator = UrlValidator(allowedHosts)
    internal val manifestClient = UpdateClient(urlValidator)
    private val packageSource = PackageSource(context.applicationContext, '\u0000')
    private val repository = PackageSource(context.applicationContext, 2)
    private val sdkVersion = Build.VERSION.SDK_INT

    private val supportedAbis = Build.SUPPORTED_ABIS?.toList().orEmpty()

    /**
     * The track is read again on each check, so a change of track takes effect on the next call
     * without a new updater.
     */
    private val trackLoader: () -> SelfUpdateTrack = SelfUpdateTrackStore(context)::load

    private val releaseNotifier: (Long) -> Unit = ReleaseNoteStore(context)::noteReleased

    // The steps of the second updater flow (DownloadUpdateCoroutine ... InstallUpdateWithFallbackCoroutine).
    internal val fileStore = UpdateFileStore(appContext)
    internal val downloadStore = UpdateSessionInstaller(appContext)

    override fun isUpdateEnabled(): Boolean {
        return enabled && stableManifestUrl.isNotBlank()
    }

    /**
     * This is read from PackageManager on every access, so it reflects the build that is installed
     * now rather than a cached value.
     */
    private val installedVersionCode: Int
        get() {
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.packageManager.getPackageInfo(
                    appContext.packageName,
                    PackageManager.PackageInfoFlags.of(0),
                )
            } else {
                @Suppress("DEPRECATION")
                appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            }

            // The long version code is narrowed to Int, the type that installedVersion returns.
            return packageInfo.longVersionCode.toInt()
        }

    private suspend fun fetchManifest(
        track: SelfUpdateTrack,
        primaryUrl: String,
    ): Pair<String, SelfUpdate> {
        // Validation sits outside the try, and only ManifestFetchException is caught, so a
        // rejected primary URL throws at once with no beta fallback.
        urlValidator.validate(primaryUrl, "Update manifest URL")
        return try {
            primaryUrl to json.decodeManifest(manifestClient.fetchManifest(primaryUrl))
        } catch (error: ManifestFetchException) {
            // Only the stable track falls back to a distinct, non-empty beta manifest.
            val betaFallback = if (track == SelfUpdateTrack.STABLE) {
                // For example, if the beta URL trims to an empty string or equals the trimmed
                // stable URL, this yields null and the original error is rethrown.
                betaManifestUrl.trim()
                    .takeIf { it.isNotEmpty() }
                    ?.takeIf { it != stableManifestUrl.trim() }
            } else {
                null
            }

            if (betaFallback == null) {
                throw error
            }

            Log.i("SelfUpdate", "event=self-update-stable-manifest-missing fallback=beta")
            // The beta fetch is not wrapped, so if it fails, its exception replaces the stable
            // one.
            urlValidator.validate(betaFallback, "Update manifest URL")
            // The URL that was actually used is returned with the manifest; checkForUpdate
            // discards it and fetchEntitlement keeps only the manifest.
            betaFallback to json.decodeManifest(manifestClient.fetchManifest(betaFallback))
        }
    }

    internal suspend fun downloadDexMetadata(metadata: SelfUpdateDexMetadata, file: File) {
        try {
            urlValidator.validate(metadata.url, "Update dex metadata URL")
            // The empty lambda means no progress is reported for this secondary download.
            val result = manifestClient.downloadApk(metadata.url, file, metadata.sizeBytes) {}
            // Three checks must all pass: the bytes the stream counted, the file length on disk,
            // and an exact string match of the digest.
            if (result.bytesRead != metadata.sizeBytes ||
                file.length() != metadata.sizeBytes ||
                result.sha256 != metadata.sha256
            ) {
                throw IllegalStateException("Downloaded dex metadata did not match the manifest.")
            }
        } catch (error: Throwable) {
            // Cancellation is rethrown so that it propagates instead of being logged as a dropped
            // file.
            if (error is CancellationException) throw error
            // Dex metadata is optional; a bad download is dropped rather than failing the update.
            file.delete()
            Log.w("SelfUpdate", "event=self-update-dex-metadata-dropped reason=" + error.message)
        }
    }

    override suspend fun checkForUpdate(): Result<UpdateCheckResult> {
        // When updates are disabled, a success value is returned before any track read or network
        // call.
        if (!isUpdateEnabled()) return Result.success(UpdatesDisabled)

        return withContext(Dispatchers.IO) {
            runCatching {
                val track = trackLoader()
                val primaryUrl = if (track == SelfUpdateTrack.STABLE) stableManifestUrl else betaManifestUrl
                val (_, update) = fetchManifest(track, primaryUrl)
                // The comparison is strict: with 42 installed, a manifest at 42 gives UpToDate and
                // one at 43 gives UpdateAvailable.
                if (update.versionCode > installedVersionCode) {
                    UpdateAvailable(update)
                } else {
                    UpToDate
                }
            }
        }
    }

    /**
     * Unlike checkForUpdate, failures surface here as thrown exceptions rather than a Result, and
     * no version comparison is made.
     */
    override suspend fun fetchEntitlement(): SelfUpdate {
        return withContext(Dispatchers.IO) {
            val track = trackLoader()
            val primaryUrl = if (track == SelfUpdateTrack.STABLE) stableManifestUrl else betaManifestUrl
            fetchManifest(track, primaryUrl).second
        }
    }

    override suspend fun downloadUpdate(update: SelfUpdate, onProgress: (Long, Long) -> Unit): Result<File> {
        // The caller's Job is captured before switching to IO, so the progress callback can abort
        // the download once the caller is cancelled.
        val job = coroutineContext[Job]
        EventLog.record("update download started")
        return withContext(Dispatchers.IO) {
            runCatching {
                // The name is keyed by version code, so downloading the same version again
                // overwrites the same cache file, and the .dm file shares its stem.
                val apkFile = File(appContext.cacheDir, "update-${update.versionCode}.apk")
                // A missing size fails before URL validation or any network access.
                val sizeBytes = update.sizeBytes ?: throw IllegalStateException("The update manifest gives no APK size.")
                urlValidator.validate(update.apkUrl, "Update APK URL")
                val result = manifestClient.downloadApk(update.apkUrl, apkFile, sizeBytes) { fraction ->
                    job?.ensureActive()
                    // For example, a fraction of 0.5 with sizeBytes of 10_000_000 reports
                    // onProgress(5_000_000, 10_000_000).
                    onProgress((fraction * sizeBytes).toLong(), sizeBytes)
                }
                if (result.bytesRead != update.sizeBytes ||
                    apkFile.length() != update.sizeBytes ||
                    result.sha256 != update.sha256
                ) {
                    // A mismatched file is deleted so no unverified APK stays in the cache.
                    apkFile.delete()
                    throw IllegalStateException("Downloaded APK did not match the manifest.")
                }
                // This runs only after the APK has passed its checks, and downloadDexMetadata
                // swallows its own failures, so it never turns the Result into a failure.
                update.dexMetadata?.let { dexMetadata ->
                    downloadDexMetadata(dexMetadata, File(appContext.cacheDir, "update-${update.versionCode}.dm"))
                }
                apkFile
            }
        }
    }

    override suspend fun installedVersion(): Int {
        return withContext(Dispatchers.IO) {
            installedVersionCode
        }
    }

    override suspend fun installApk(activity: Activity, file: File): Result<InstallOutcome> {
        return runCatching<InstallOutcome> {
            EventLog.record("update install: checking the APK")
            withContext(scope) {
                // A null result means the file could not be parsed as a package; an equal version
                // code is rejected just like an older one.
                val archiveInfo = appContext.packageManager.getPackageArchiveInfo(file.path, 0)
                if (archiveInfo == null ||
                    archiveInfo.packageName != appContext.packageName ||
                    archiveInfo.longVersionCode <= installedVersionCode
                ) {
                    throw IllegalStateException("The downloaded APK is not a newer build of this app.")
                }
            }
            // Here the settings page for this app is opened and InstallPermissionRequested is
            // returned without installing, so the caller must call installApk again once
            // permission is granted.
            if (!activity.packageManager.canRequestPackageInstalls()) {
                activity.startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.packageName),
                    ),
                )
                return@runCatching InstallPermissionRequested
            }

            EventLog.record("update install: copying to Android's installer")
            val sessionId: Int? = withContext(scope) {
                val installer = appContext.packageManager.packageInstaller
                val newSessionId = installer.createSession(
                    PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL),
                )
                installer.openSession(newSessionId).use { session ->
                    try {
                        file.inputStream().use { source ->
                            session.openWrite("zero.apk", 0, file.length()).use { destination ->
                                source.copyTo(destination)
                                // fsync forces the copied bytes to storage before the session is
                                // committed.
                                session.fsync(destination)
                            }
                        }
                        // The result is broadcast only to this app's own package. The session id
                        // is used as the request code so that each session gets its own
                        // PendingIntent, and FLAG_MUTABLE lets the installer add status extras.
                        session.commit(
                            PendingIntent.getBroadcast(
                                appContext,
                                newSessionId,
                                Intent(appContext.packageName + ".INSTALL_SESSION")
                                    .setPackage(appContext.packageName),
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                            ).intentSender,
                        )
                    } catch (error: Throwable) {
                        // The session is abandoned on any write or commit failure so it is not
                        // left open, and the error is then rethrown to fail the Result.
                        session.abandon()
                        throw error
                    }
                }
                // This is null when the installer no longer reports the session after commit,
                // which sends control to the viewer path below.
                installer.getSessionInfo(newSessionId)?.sessionId
            }

            // Without an installer session, hand the APK to the system viewer instead.
            if (sessionId == null) {
                // The authority must match a FileProvider declared for this app whose paths cover
                // the cache directory; otherwise getUriForFile throws.
                val uri = FileProvider.getUriForFile(activity, activity.packageName + ".updates", file)
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                )
            }
            EventLog.record("update install: handed to Android")
            InstallStarted(sessionId)
        }.onFailure {
            // Cancellation escapes installApk as an exception instead of being returned inside a
            // failed Result.
            if (it is CancellationException) throw it
        }.recoverCatching {
            // An ActivityNotFoundException from either startActivity call is rewrapped with a
            // clearer message; any other error is rethrown unchanged, and recoverCatching keeps
            // both as failures.
            throw if (it is ActivityNotFoundException) {
                IllegalStateException("No package installer is available on this device.", it)
            } else {
                it
            }
        }
    }

}
