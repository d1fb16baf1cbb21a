package com.jalvarix.zeroandroid.ui.screens.onboarding

/** What an onboarding step ends with; SwitchFunction1 kinds 3, 6, 7, 13 and 14 tell them apart. */
sealed interface OnboardingResult

/** The step is done and the onboarding goes on. */
class OnboardingFinished : OnboardingResult

/** The viewer left the onboarding. */
data object OnboardingCancelled : OnboardingResult

/** The step asks the viewer something before it goes on. */
class OnboardingPrompt : OnboardingResult

/** The step runs an action. */
class OnboardingAction : OnboardingResult

/** The step shows a notice. */
class OnboardingNotice : OnboardingResult
