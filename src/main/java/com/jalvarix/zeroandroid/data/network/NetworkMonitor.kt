package com.jalvarix.zeroandroid.data.network

import android.content.Context
import android.net.ConnectivityManager
import java.io.IOException

/** Whether the device is on a network; check throws when it is not. */
class NetworkMonitor(private val context: Context) {
    fun check() {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        if (manager?.activeNetwork == null) throw IOException("No network connection")
    }
}
