package com.jalvarix.zeroandroid.ui.screens.onboarding

/** One choice of an onboarding page: its [id] and the [value] it stands for. */
data class OnboardingOption(val id: String, val value: Any?)
