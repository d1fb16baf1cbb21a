package com.jalvarix.zeroandroid.ui.m3u

/** The M3U import screen: what it does once a playlist was picked for the form. */
class M3uImportState(private val picked: () -> Unit) {
    fun onSourcePicked() = picked()
}
