package com.jalvarix.zeroandroid.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The top bar's backdrop: shown once the content beneath the bar is scrolled under it. */
class TopBarBackdrop {
    var revealed by mutableStateOf(false)
        private set

    fun onReveal(reveal: Boolean) {
        revealed = reveal
    }
}
