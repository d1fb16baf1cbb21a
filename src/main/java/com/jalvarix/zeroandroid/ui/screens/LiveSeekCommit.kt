package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

/** What LiveSeekCommitCoroutine does with the scrub's flags. */
enum class LiveSeekCommitAction { NONE, RELEASE_IN_FLIGHT, CLEAR_STALE_QUEUE, COMMIT_QUEUED }

/** media3's Player.getPlaybackState() under its shrunk name (3 is STATE_READY). */
internal fun Player.c(): Int = playbackState

/**
 * Commits the scrub target of a live channel: while a seek is in flight the target waits in the
 * queue, else its seek goes out and stays in flight until LiveSeekCommitCoroutine lets it go.
 */
fun lifecycleAwareTvFocusGroup(
    remoteState: PlayerPresentationState,
    playbackBinding: PlayerInteractionState,
    liveSeekCommandAvailable: Boolean,
    scrubPositionMs: MutableState<Long?>,
    inFlightTargetPositionMs: MutableState<Long?>,
    seekInFlight: MutableState<Boolean>,
    queuedCommitRequested: MutableState<Boolean>,
) {
    val target = scrubPositionMs.value ?: return
    if (seekInFlight.value) {
        queuedCommitRequested.value = true
        return
    }
    seekInFlight.value = true
    inFlightTargetPositionMs.value = target
    playbackBinding.seekTo(target)
}

/** A seek key's target: a live channel scrubs to it, anything else seeks there at once. */
fun scrubLive(interaction: PlayerInteractionState, presentation: PlayerPresentationState, target: Long) {
    if (!interaction.playbackState.isLiveSeekable) return interaction.seekTo(target)
    interaction.scrubPositionMs.value = target
    lifecycleAwareTvFocusGroup(presentation, interaction, false, interaction.scrubPositionMs, interaction.inFlightTargetPositionMs,
        interaction.seekInFlight, interaction.queuedCommitRequested)
}

/** One check of the live scrub: releases the seek in flight or sends the queued one. */
suspend fun liveSeekCommit(interaction: PlayerInteractionState, presentation: PlayerPresentationState) =
    LiveSeekCommitCoroutine(interaction, presentation, false, interaction.seekInFlight, interaction.queuedCommitRequested,
        interaction.scrubPositionMs, interaction.inFlightTargetPositionMs)
