package com.jalvarix.zeroandroid.ui.components

import androidx.compose.ui.unit.dp

/** The app's shared sizes. */
object AppDimens {
    /** Gap after the leading group of a compact top bar. */
    val compactSpacing = 8.dp

    /** Gap after the leading group of a regular top bar, and before its actions. */
    val regularSpacing = 16.dp
}
