package com.jalvarix.zeroandroid.ui.screens.onboarding

/** An update the self-updater found: its version. */
data class UpdateStatus(val versionName: String)
