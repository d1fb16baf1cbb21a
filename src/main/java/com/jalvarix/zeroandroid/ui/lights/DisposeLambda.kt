package com.jalvarix.zeroandroid.ui.lights

import androidx.compose.runtime.DisposableEffectResult

/** Leaving the composition takes back what [callback] was handed: it is called with null (kinds 8 and 12). */
class DisposeLambda(private val callback: (Any?) -> Any?, @Suppress("UNUSED_PARAMETER") kind: Int) : DisposableEffectResult {
    override fun dispose() {
        callback(null)
    }
}
