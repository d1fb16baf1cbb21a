/*
 * Remembers a derived state in the composer's slot by hand and rebuilds it when scope or mode
 * changes.
 */
@file:JvmName("ComposeStates")

package com.jalvarix.zeroandroid.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import com.jalvarix.zeroandroid.ui.performance.TransitionMode

/** True once the route's enter animation has finished, or at once when transitions are instant. */
@OptIn(ExperimentalAnimationApi::class)
fun rememberTransitionState(scope: AnimatedContentScope, mode: TransitionMode, composer: Composer): State<Boolean> {
    composer.startReplaceGroup(-1_904_201_331)
    var state = composer.rememberedValue()
    // The non-short-circuit or makes both changed calls run every time, keeping the slots in step;
    // Empty marks the first composition.
    if (composer.changed(scope) or composer.changed(mode) || state === Composer.Empty) {
        // Recomputed whenever the transition's running flag changes.
        state = derivedStateOf { mode == TransitionMode.INSTANT || !scope.transition.isRunning }
        composer.updateRememberedValue(state)
    }
    composer.endReplaceGroup()
    @Suppress("UNCHECKED_CAST")
    return state as State<Boolean>
}
