package com.jalvarix.zeroandroid.ui.lights

import androidx.compose.runtime.DisposableEffectResult

/** What a DisposableEffect that told [onActive] true leaves: on dispose it tells it false (kinds 10 and 11). */
class DisposeAction(private val onActive: (Any?) -> Any?, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        onActive(false)
    }
}
