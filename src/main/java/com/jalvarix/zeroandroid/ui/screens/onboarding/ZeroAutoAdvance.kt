package com.jalvarix.zeroandroid.ui.screens.onboarding

/** Whether the panel sign-in was opened by the first run's source step. */
object ZeroAutoAdvance {
    @Volatile
    var firstRun = false
        private set

    @JvmStatic
    fun markFirstRun() {
        firstRun = true
    }
}
