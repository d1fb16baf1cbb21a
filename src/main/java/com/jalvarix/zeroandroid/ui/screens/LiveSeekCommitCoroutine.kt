/*
 * Decides what to do with the shared live-seek state and applies it: release an in-flight seek,
 * drop a queue that has no scrub target, or commit the queued scrub position. Whether a seek is
 * accepted depends on local or remote playback. The four MutableState values are read here and
 * cleared before any queued commit is handed on.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun LiveSeekCommitCoroutine(
    playbackBinding: PlayerInteractionState,
    remoteState: PlayerPresentationState,
    liveSeekCommandAvailable: Boolean,
    seekInFlight: MutableState<Boolean>,
    queuedCommitRequested: MutableState<Boolean>,
    scrubPositionMs: MutableState<Long?>,
    inFlightTargetPositionMs: MutableState<Long?>,
) {
    // Returns at once when no seek is in flight and no commit is queued.
    if (!seekInFlight.value && !queuedCommitRequested.value) {
        return
    }
    // While seeking is blocked, every state is left unchanged.
    if (playbackBinding.playbackState.seekBlocked) {
        return
    }
    // An in-flight seek gets 150 ms, and the flags are read again after this delay.
    if (seekInFlight.value) {
        delay(150)
    }
    val seekAccepted =
        if (playbackBinding.playbackState.isLocalPlayback) {
            with(playbackBinding.playbackState.localPlayback) {
                !isBusy && blockingReason == null
            }
        } else {
            playbackBinding.playbackState.connection.isActive() &&
                remoteState.mediaSource?.c() == 3 &&
                liveSeekCommandAvailable &&
                playbackBinding.playbackState.isLiveSeekable
        }
    val seekInFlightNow = seekInFlight.value
    val queued = queuedCommitRequested.value
    val queuedTargetAvailable = scrubPositionMs.value != null
    val action =
        if (!playbackBinding.playbackState.seekBlocked && seekAccepted) {
            when {
                queued && queuedTargetAvailable -> LiveSeekCommitAction.COMMIT_QUEUED
                queued -> LiveSeekCommitAction.CLEAR_STALE_QUEUE
                seekInFlightNow -> LiveSeekCommitAction.RELEASE_IN_FLIGHT
                else -> LiveSeekCommitAction.NONE
            }
        } else {
            LiveSeekCommitAction.NONE
        }
    when (action) {
        LiveSeekCommitAction.RELEASE_IN_FLIGHT -> {
            seekInFlight.value = false
            inFlightTargetPositionMs.value = null
        }

        LiveSeekCommitAction.CLEAR_STALE_QUEUE -> {
            seekInFlight.value = false
            inFlightTargetPositionMs.value = null
            queuedCommitRequested.value = false
        }

        // Clears the flags first, then passes the scrub position and all the states to
        // lifecycleAwareTvFocusGroup.
        LiveSeekCommitAction.COMMIT_QUEUED -> {
            seekInFlight.value = false
            inFlightTargetPositionMs.value = null
            queuedCommitRequested.value = false
            lifecycleAwareTvFocusGroup(
                remoteState = remoteState,
                playbackBinding = playbackBinding,
                liveSeekCommandAvailable = liveSeekCommandAvailable,
                scrubPositionMs = scrubPositionMs,
                inFlightTargetPositionMs = inFlightTargetPositionMs,
                seekInFlight = seekInFlight,
                queuedCommitRequested = queuedCommitRequested,
            )
        }

        LiveSeekCommitAction.NONE -> Unit
    }
}
