package com.jalvarix.zeroandroid.data.entitlements

import okhttp3.Request
import javax.net.ssl.HttpsURLConnection

/**
 * Adds the panel's API credentials to the updater's and the panel sign-in's requests. Panel sign-in is not part of this
 * build (its service is not rebuilt), so the app is always signed out and no credential is added.
 */
object ZeroPanelApiAuth {
    @Suppress("UNUSED_PARAMETER")
    fun attachUpdater(builder: Request.Builder, url: String) = Unit

    /** The panel sign-in's own requests carry no credential either. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun attach(connection: HttpsURLConnection) = Unit
}
