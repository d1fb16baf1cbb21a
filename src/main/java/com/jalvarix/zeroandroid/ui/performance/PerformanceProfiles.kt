package com.jalvarix.zeroandroid.ui.performance

/** The device classes' profiles; the default one is the standard device's. */
object PerformanceProfiles {
    @JvmField val defaultProfile = PerformanceProfile()
}
