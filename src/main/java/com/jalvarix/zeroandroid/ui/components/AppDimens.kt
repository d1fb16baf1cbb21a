package com.jalvarix.zeroandroid.ui.components

import androidx.compose.ui.unit.dp

/** The app's shared sizes. */
object AppDimens {
    /** Gap after the leading group of a compact top bar. */
    val compactSpacing = 8.dp

    /** Gap after the leading group of a regular top bar, and before its actions. */
    val regularSpacing = 16.dp

    // Read by Java as dp values (floats).

    /** Gap between the items of a row, and a panel's side padding. */
    const val HorizontalSpacing = 12f

    /** Gap between the lines of a column, and a panel's top and bottom padding. */
    const val VerticalSpacing = 10f

    /** Gap between an icon and its label. */
    const val ItemSpacing = 8f
}
