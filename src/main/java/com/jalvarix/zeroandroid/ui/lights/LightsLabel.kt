package com.jalvarix.zeroandroid.ui.lights

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** A line of the lights screen that tells what the lights are doing. */
@Composable
fun LightsLabel(text: String) {
    Text(text, color = Color(0xFFB8C2D0))
}
