package com.jalvarix.zeroandroid.ui.performance

import androidx.compose.runtime.staticCompositionLocalOf

/** The performance profile the screens below it draw for. */
val PerformanceLocal = staticCompositionLocalOf { PerformanceState() }
