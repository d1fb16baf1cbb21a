package com.jalvarix.zeroandroid.ui.screens

/** A screen's content padding, in dp. */
object ScreenContentMetrics {
    @JvmField val padding = 24f
}

/** The spacing between a screen's sections, in dp. */
object ScreenLayoutMetrics {
    @JvmField val spacing = 16f
}

/** How long a screen's enter and exit transitions run. */
object ScreenTransitions {
    @JvmField val durationMillis = 300
}
