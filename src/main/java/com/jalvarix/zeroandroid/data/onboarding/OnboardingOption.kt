package com.jalvarix.zeroandroid.data.onboarding

/** The onboarding screen's option, under the name SwitchFunction1 reads its id from. */
typealias OnboardingOption = com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingOption
