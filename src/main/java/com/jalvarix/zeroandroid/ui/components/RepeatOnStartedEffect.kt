/*
 * Resets step to 0 each time the lifecycle reaches STARTED. repeatOnLifecycle suspends until the
 * lifecycle is destroyed, so this call does not return earlier.
 */
package com.jalvarix.zeroandroid.ui.components

import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun RepeatOnStartedEffect(
    lifecycleOwner: LifecycleOwner,
    step: MutableIntState,
) {
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        step.intValue = 0
    }
}
