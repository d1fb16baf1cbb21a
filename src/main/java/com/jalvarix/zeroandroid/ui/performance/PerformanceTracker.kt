package com.jalvarix.zeroandroid.ui.performance

import android.os.SystemClock
import android.util.Log

/** The parts of the app whose first layout is timed. */
enum class PerformanceArea { SHELL }

/** Times the first layout of each [PerformanceArea] since the process started, and logs it once. */
object PerformanceTracker {
    private val marks = HashMap<PerformanceArea, Long>()

    @JvmStatic
    fun mark(area: PerformanceArea, label: String) {
        if (area in marks) return
        val at = SystemClock.uptimeMillis()
        marks[area] = at
        Log.i("PerformanceTracker", "$area$label laid out at ${at}ms")
    }
}
