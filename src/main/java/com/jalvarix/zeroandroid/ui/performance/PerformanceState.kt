package com.jalvarix.zeroandroid.ui.performance

/** How route changes animate: fully, or at once on low-powered devices. */
enum class TransitionMode { ANIMATED, INSTANT }

class PerformanceState(@JvmField val transitionMode: TransitionMode = TransitionMode.ANIMATED) {
    /** Animations give way to cuts. */
    val reduceMotion: Boolean get() = transitionMode == TransitionMode.INSTANT
    val liteMode: Boolean get() = reduceMotion
    /** How long a transition takes in lite mode: it is a cut. */
    val liteDurationMillis: Int get() = 0
}
