package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// The hold-to-skip of the player's seek keys, drawn by SkipOverlayKt: while a seek key is held,
// HoldSkipCoroutine skips on in steps whose multiplier grows (1x, 2x, 4x, 8x).

/** A skip step as the hold panel shows it: its direction, multiplier and, instead of both, a label. */
data class SkipStepInfo(@JvmField val forward: Boolean, @JvmField val multiplier: Int, @JvmField val label: String?)

/** Whether a seek key is held, where the hold began and the step it skips by now. */
class SkipHoldState {
    @JvmField val holdActive: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val stepInfo: MutableState<SkipStepInfo?> = mutableStateOf(null)
    var forward = true
    var startPositionMs = 0L

    fun start(forward: Boolean, positionMs: Long) {
        this.forward = forward
        startPositionMs = positionMs
        stepInfo.value = SkipStepInfo(forward, 1, null)
        holdActive.value = true
    }

    fun stop() {
        holdActive.value = false
        stepInfo.value = null
    }

    companion object {
        /** Time between two skips of a hold. */
        const val STEP_MS = 500L

        /** Skips at each multiplier before the next: 1x, 2x and 4x four times each, then 8x. */
        const val STEPS_PER_GEAR = 4

        fun multiplierFor(step: Int): Int = 1 shl (step / STEPS_PER_GEAR).coerceAtMost(3)
    }
}

/** While [hold] is on, asks [onSkipRequest] for a skip (direction, multiplier) every step, the multiplier growing. */
class HoldSkipCoroutine(
    private val hold: Boolean,
    private val state: SkipHoldState,
    private val onSkipRequest: State<(Boolean, Int) -> Unit>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!hold) return
        var step = 0
        while (true) {
            val multiplier = SkipHoldState.multiplierFor(step++)
            state.stepInfo.value = SkipStepInfo(state.forward, multiplier, null)
            onSkipRequest.value(state.forward, multiplier)
            delay(SkipHoldState.STEP_MS)
        }
    }
}

/** Kind 8: when the hold's screen goes away, the hold ends. */
class SkipHoldHandler(private val kind: Int, private val state: SkipHoldState) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = object : DisposableEffectResult {
        override fun dispose() {
            if (kind == 8) state.stop()
        }
    }
}
