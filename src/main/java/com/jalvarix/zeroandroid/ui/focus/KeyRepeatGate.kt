package com.jalvarix.zeroandroid.ui.focus

/** Paces a held direction key: a press in the same direction sooner than [intervalMs] after the last one let through is consumed. */
class KeyRepeatGate(private val intervalMs: Long = 120) {
    private var lastDirection = Int.MIN_VALUE
    private var lastAt = 0L

    fun consume(direction: Int, uptimeMillis: Long): Boolean {
        if (direction == lastDirection && uptimeMillis - lastAt < intervalMs) return true
        lastDirection = direction
        lastAt = uptimeMillis
        return false
    }
}
