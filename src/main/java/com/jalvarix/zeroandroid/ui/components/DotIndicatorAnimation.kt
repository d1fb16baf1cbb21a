/*
 * Cycles the shared dot index through 0, 1 and 2, advancing every 600 ms until the calling
 * coroutine is cancelled.
 */
package com.jalvarix.zeroandroid.ui.components

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

suspend fun DotIndicatorAnimation(activeDot: MutableIntState) {
    while (true) {
        delay(600)
        activeDot.intValue = (activeDot.intValue + 1) % 3
    }
}
