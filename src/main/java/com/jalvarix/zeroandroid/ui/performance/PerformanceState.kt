package com.jalvarix.zeroandroid.ui.performance

/** How route changes animate: fully, or at once on low-powered devices. */
enum class TransitionMode { ANIMATED, INSTANT }

class PerformanceState(@JvmField val transitionMode: TransitionMode = TransitionMode.ANIMATED) {
    /** Animations give way to cuts. */
    val reduceMotion: Boolean get() = transitionMode == TransitionMode.INSTANT
}
