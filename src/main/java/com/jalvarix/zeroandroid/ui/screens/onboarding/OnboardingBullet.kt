/*
 * Draws one bullet point as a row of two texts: an accent-coloured bullet glyph, padded from the
 * body text, which uses the secondary colour.
 */
package com.jalvarix.zeroandroid.ui.screens.onboarding

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalvarix.zeroandroid.ui.components.AppColors

/** One point of an onboarding list: a bullet in the accent, then [text]. */
@Composable
fun OnboardingBullet(text: String, modifier: Modifier?) {
    // A null modifier falls back to the empty Modifier, so callers may pass null.
    Row(modifier ?: Modifier) {
        Text("\u2022", color = AppColors.accent, modifier = Modifier.padding(end = 8.dp))
        Text(text, color = AppColors.textSecondary(), style = MaterialTheme.typography.bodyMedium)
    }
}
