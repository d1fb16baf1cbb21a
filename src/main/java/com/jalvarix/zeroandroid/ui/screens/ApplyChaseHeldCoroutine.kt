/*
 * Runs as a coroutine body that tunes to a held sports card and, if that card is still the held
 * one, turns the tune result into a score jump. ChaseTuner.tune is called whenever chaseHeld is
 * non-null, even if the held chase has changed since; only the playback step depends on the match.
 * The jump is either parked in pendingJump or played at once, depending on jumpDeferred.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.sports.SportsCard
import kotlinx.coroutines.CoroutineScope

class ApplyChaseHeldCoroutine(
    private val container: AppContainer,
    private val chaseHeld: SportsCard?,
    private val state: ViewModelRef,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val held = chaseHeld
            ?: return
        val outcome = ChaseTuner.tune(container, state, held, true)
        val tuneTarget = outcome.tuneTarget
        // Compares game ids, not card identity, so another card for the same game still counts as
        // a match.
        if (state.heldChase.value?.game?.id == held.game.id) {
            state.heldChase.value = null
            if (tuneTarget != null && state.canStartPlayback()) {
                val queued = PlayerScoreJump(
                    held,
                    tuneTarget,
                    state.labelHolder?.let { (it.c as LabelSource).current() as String },
                    state.positionMs(),
                    true,
                )
                // A busy player keeps the jump for later instead of starting it now.
                if (state.jumpDeferred.value) {
                    state.pendingJump = queued
                } else {
                    // Playback is reset and the highlight cleared before playJump runs.
                    state.resetPlayback()
                    state.updateHighlight(null)
                    state.playJump(queued)
                }
            }
        }
    }
}
