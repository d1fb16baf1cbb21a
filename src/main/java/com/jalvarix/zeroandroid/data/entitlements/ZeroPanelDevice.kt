package com.jalvarix.zeroandroid.data.entitlements

import okhttp3.Request

/** This device as the panel knows it: the credential its sports requests carry once signed in. */
object ZeroPanelDevice {
    /** Adds the panel's device credential for [url]; a signed-out device adds none. */
    fun attachSports(builder: Request.Builder, url: String) {
        ZeroPanelApiAuth.deviceToken(url)?.let { builder.header("X-Zero-Device", it) }
    }
}
