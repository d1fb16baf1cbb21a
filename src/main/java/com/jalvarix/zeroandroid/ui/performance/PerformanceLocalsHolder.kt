package com.jalvarix.zeroandroid.ui.performance

/** The performance locals under the names Java reads them by. */
object PerformanceLocals {
    @JvmField val LocalPerformanceProfile = LocalPerformance
    @JvmField val localPerformance = LocalPerformance
}
