package com.jalvarix.zeroandroid.data.entitlements

import android.content.Context
import android.provider.Settings
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.db.SourceEntity
import com.jalvarix.zeroandroid.data.sources.SourceKind
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.AuthState
import java.security.MessageDigest

// The panel sign-in (ui/screens/ZeroPanelPicker): where the panel is, this device as the panel
// knows it, and the app's sources that a panel sign-in ends in.

/** The panel's address. This build names no panel, so the sign-in form reports it unavailable. */
object ZeroPanelConfig {
    @JvmStatic
    fun url(): String = "https://YOUR-PANEL-DOMAIN/api/tv/login"
}

/** This device as the panel knows it: its blocked mark, its device code, and the credential its sports requests carry once signed in. */
object ZeroPanelDevice {
    /** Adds the panel's device credential for [url]; a signed-out device adds none. */
    fun attachSports(builder: okhttp3.Request.Builder, url: String) {
        ZeroPanelApiAuth.deviceToken(url)?.let { builder.header("X-Zero-Device", it) }
    }

    /** Whether the panel has blocked this device; with no panel, it has not. */
    @JvmStatic
    fun isBlocked(): Boolean = false

    /**
     * The device code a provider activates: a MAC-style code derived from the device's Android id
     * (Android keeps the real MAC address from apps), the same on every call.
     */
    @JvmStatic
    fun displayMac(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: context.packageName
        val bytes = MessageDigest.getInstance("SHA-256").digest(androidId.toByteArray()).copyOf(6)
        // A locally administered, unicast address.
        bytes[0] = ((bytes[0].toInt() or 0x02) and 0xFE).toByte()
        return bytes.joinToString(":") { "%02X".format(it) }
    }
}

/** The app's sources as the panel sign-in watches them, and its signed-in mark. */
object ZeroPanelPro {
    @Volatile
    private var sources: List<SourceEntity>? = null
    private var watcher: Job? = null

    /** Starts following the container's sources (once); [sourceSnapshot] is null until they are read. */
    @Synchronized
    fun attach(container: AppContainer) {
        if (watcher == null) watcher = container.appScope.launch { container.contentDao.sources.collect { sources = it } }
    }

    /** The sources as last read, or null before the first read. */
    @JvmStatic
    fun sourceSnapshot(): List<AuthState.MediaSource>? =
        sources?.map { AuthState.MediaSource(it.id, it.name, it.enabled, SourceKind.valueOf(it.kind)) }

    /** Whether source [id] (any source when null) is enabled and its catalog has been loaded. */
    @JvmStatic
    fun hasUsableSource(id: String?): Boolean =
        sources.orEmpty().any { (id == null || it.id == id) && it.enabled && it.refreshedAt > 0L }

    @JvmStatic
    fun markSignedIn(context: Context) {
        context.getSharedPreferences("zero_panel", Context.MODE_PRIVATE).edit().putBoolean("signed_in", true).apply()
    }
}
