package com.jalvarix.zeroandroid.ui.lights

/** A pulse of the lights started at [startedAt] (elapsed realtime) that lasts until [until]. */
data class LightsPulse(val until: Long, val startedAt: Long)
