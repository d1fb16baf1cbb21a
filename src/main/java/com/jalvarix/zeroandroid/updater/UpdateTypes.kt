package com.jalvarix.zeroandroid.updater

import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelOtaConfig
import java.net.URI
import kotlinx.serialization.json.Json
import java.util.Locale

/** A state of the update flow; [Available] carries the update that was found. */
interface UpdateState

/** The manifest URL answered 404. */
class ManifestFetchException(message: String) : Exception(message)

/** What [UpdateClient.downloadApk] read: the byte count and the lower-case hex SHA-256 of the bytes. */
data class DownloadResult(val bytesRead: Long, val sha256: String)

sealed interface UpdateCheckResult
object UpdatesDisabled : UpdateCheckResult
object UpToDate : UpdateCheckResult
data class UpdateAvailable(val update: SelfUpdate) : UpdateCheckResult

sealed interface InstallOutcome
/** The system's "install unknown apps" screen was opened; the install is to be tried again. */
object InstallPermissionRequested : InstallOutcome
/** The APK went to Android's installer; the session id, or null when the system viewer took it. */
data class InstallStarted(val sessionId: Int?) : InstallOutcome

/**
 * Hosts the updater may talk to: the release download host, and the hosts of the manifest URLs
 * that the OTA settings name (so a manifest server set there is admitted, and nothing else).
 */
val allowedHosts: Set<String>
    get() = setOfNotNull(
        "downloads.streamhub.example",
        runCatching { URI(ZeroPanelOtaConfig.updateUrl().trim()).host?.lowercase(Locale.ROOT) }.getOrNull(),
        runCatching { URI(ZeroPanelOtaConfig.betaUpdateUrl().trim()).host?.lowercase(Locale.ROOT) }.getOrNull(),
    )

/** Refuses any URL that is not http(s) to one of [allowedHosts]. */
class UrlValidator(private val allowedHosts: Set<String>) {
    fun validate(url: String, label: String) {
        val uri = runCatching { URI(url.trim()) }.getOrNull()
            ?: throw IllegalArgumentException("$label is not a valid URL.")
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        require(scheme == "https" || scheme == "http") { "$label must use HTTP(S)." }
        val host = uri.host?.lowercase(Locale.ROOT)
        require(host != null && host in allowedHosts) { "$label points to a host that is not allowed: $host" }
    }
}

/** Turns byte counts into progress fractions, at most one per whole percent unless forced. */
class ProgressThrottle(private val totalBytes: Long) {
    private var lastPercent = -1

    fun report(bytes: Long, force: Boolean): Float? {
        val fraction = if (totalBytes > 0) (bytes.toFloat() / totalBytes).coerceIn(0f, 1f) else 0f
        val percent = (fraction * 100).toInt()
        if (!force && percent == lastPercent) return null
        lastPercent = percent
        return fraction
    }
}

/** Decodes an update manifest (a SelfUpdate as JSON); keys left out of it read as null. */
fun Json.decodeManifest(text: String): SelfUpdate =
    Json(from = this) { explicitNulls = false }.decodeFromString(SelfUpdate.serializer(), text)
