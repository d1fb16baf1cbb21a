package com.jalvarix.zeroandroid.ui.screens.onboarding

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jalvarix.zeroandroid.ui.components.AppColors

/** An onboarding headline. */
@Composable
fun OnboardingHeadline(text: String) {
    Text(text, color = AppColors.textPrimary, style = MaterialTheme.typography.headlineSmall)
}
