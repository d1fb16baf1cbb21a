package com.jalvarix.zeroandroid.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Modifiers the screens share. */
object ScreenModifiers {
    /** Keeps a full screen inside the TV's safe area (5% of a 960 by 540 dp screen). */
    @JvmStatic
    fun safePadding(modifier: Modifier): Modifier = modifier.padding(horizontal = 48.dp, vertical = 27.dp)
}
