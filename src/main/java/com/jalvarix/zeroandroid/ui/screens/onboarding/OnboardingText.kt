package com.jalvarix.zeroandroid.ui.screens.onboarding

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jalvarix.zeroandroid.ui.components.AppColors

/** A paragraph of onboarding text. */
@Composable
fun OnboardingText(text: String) {
    Text(text, color = AppColors.textSecondary(), style = MaterialTheme.typography.bodyMedium)
}
