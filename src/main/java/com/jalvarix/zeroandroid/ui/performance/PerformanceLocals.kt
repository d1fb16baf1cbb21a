package com.jalvarix.zeroandroid.ui.performance

import androidx.compose.runtime.staticCompositionLocalOf
import com.jalvarix.zeroandroid.ui.DefaultsFactory

/** How focused cards and long texts draw: the focus zoom, whether texts show whole, whether effects are cut. */
class PerformanceLook(val focusScale: Float = 1.05f, val showFullText: Boolean = false, val reduceEffects: Boolean = false)

val LocalPerformanceState = staticCompositionLocalOf { PerformanceLook() }

/** The device class of the screens below it. */
class PerformanceProfile(val state: performance.PerformanceState = performance.PerformanceState.Standard)

/** Without a provider, the default profile (DefaultsFactory kind 21). */
val LocalPerformance = staticCompositionLocalOf { DefaultsFactory(21).invoke() as PerformanceProfile }
