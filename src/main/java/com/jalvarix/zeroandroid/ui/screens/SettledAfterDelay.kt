/*
 * Marks motion as settled after 420 ms, and does nothing when motion is off.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun SettledAfterDelay(motion: Boolean, settled: MutableState<Boolean>) {
    if (!motion) return
    delay(420L)
    settled.value = true
}
