package com.jalvarix.zeroandroid.data.entitlements

import okhttp3.Request
import javax.net.ssl.HttpsURLConnection

/**
 * Adds the panel's API credentials to the updater's, the sports and the panel sign-in's requests. Panel sign-in is not part of this
 * build (its service is not rebuilt), so the app is always signed out and no credential is added.
 */
object ZeroPanelApiAuth {
    @Suppress("UNUSED_PARAMETER")
    fun attachUpdater(builder: Request.Builder, url: String) = Unit

    /** The signed-in device's credential for [url]: none, as the device is signed out. */
    @Suppress("UNUSED_PARAMETER")
    fun deviceToken(url: String): String? = null

    /** The panel's base URL while signed in: none. */
    val panelUrl: String? get() = null

    /** The panel sign-in's own requests carry no credential either. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun attach(connection: HttpsURLConnection) = Unit
}
