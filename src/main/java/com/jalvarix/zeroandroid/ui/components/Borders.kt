package com.jalvarix.zeroandroid.ui.components

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** The app's frame modifier (Java calls it with dp and colour values). */
object Borders {
    @JvmStatic
    @JvmName("border")
    fun border(modifier: Modifier, width: Dp, color: Color, shape: Shape): Modifier = modifier.border(width, color, shape)
}
