package com.jalvarix.zeroandroid.ui.screens.onboarding

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jalvarix.zeroandroid.ui.components.AppColors

/** A muted caption under an onboarding visual or list. */
@Composable
fun OnboardingCaption(text: String) {
    Text(text, color = AppColors.textMuted, style = MaterialTheme.typography.bodySmall)
}
