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

    // Films and series: the series screen's rows (as Dp).

    /** Gap between the chips of a row. */
    val itemSpacing = 8.dp

    /** A card's frame. */
    val borderThin = 1.dp

    /** Gap between a key hint and its label. */
    val hintSpacing = 6.dp

    /** Gap between the lines of an episode's block. */
    val stackSpacing = 4.dp

    /** Gap between the parts of one line. */
    val inlineSpacing = 8.dp

    // Onboarding visuals: read by Java as dp values (floats).

    /** Gap between a row's text and its trailing icon. */
    const val spacingSmall = 6f

    /** A small trailing icon. */
    const val iconSmall = 16f

    /** Space above and below a header. */
    const val itemPadding = 12f

    // Onboarding rows (as Dp).

    /** Gap between the lines of a text block. */
    val rowSpacing = 4.dp

    /** An icon beside a text block. */
    val iconSize = 20.dp

    // Labels and tags (data/sources ScreenLambda2): read by Java as dp values (floats).

    /** Side padding of a label. */
    const val labelPaddingHorizontal = 8f

    /** Top and bottom padding of a label. */
    const val labelPaddingVertical = 4f

    /** Top and bottom padding of a tag. */
    const val tagPaddingVertical = 2f
}
