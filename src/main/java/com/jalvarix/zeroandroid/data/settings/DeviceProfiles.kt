package com.jalvarix.zeroandroid.data.settings

import android.app.ActivityManager
import android.content.Context

/** What the device's memory allows: low-RAM devices, and those with a small heap, buffer less. */
data class DeviceProfiles(val isLowRam: Boolean, val isConstrained: Boolean) {
    companion object {
        fun load(context: Context): DeviceProfiles {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return DeviceProfiles(manager.isLowRamDevice, manager.memoryClass in 1..192)
        }
    }
}
