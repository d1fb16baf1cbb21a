package com.jalvarix.zeroandroid.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The title of a section of a screen, such as a settings section. */
@Composable
fun SectionTitle(text: String) {
    Text(text, color = Color(0xFFB8C2D0), style = MaterialTheme.typography.titleMedium)
}
