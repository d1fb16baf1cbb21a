package com.jalvarix.zeroandroid.playback

import android.util.Log
import kotlinx.coroutines.delay

/** Why a stalled or failed playback is being restarted. */
enum class StallReason { BUFFERED_STALL, SOURCE_TRANSIENT, VIDEO_RENDER_STALL }

/** A recovery moves the playback from one recovery generation to the next, as its [attempt]th try. */
data class RecoveryTransition(val fromRecoveryGeneration: Long, val toRecoveryGeneration: Long, val attempt: Int)

typealias LibVlcFailure = PlaybackFailure

/** When a failure is worth a new start, and how long to wait before it. */
object RecoveryPolicy {
    const val MAX_ATTEMPTS = 3

    fun correlationOf(snapshot: PlaybackState): LibVlcAttemptCorrelation? = snapshot.item?.let {
        LibVlcAttemptCorrelation(it.id, snapshot.playbackGeneration, snapshot.recoveryGeneration, snapshot.attempt, snapshot.playerEpoch)
    }

    fun isBuffering(snapshot: PlaybackState): Boolean = snapshot.isLoading && !snapshot.isPlaying && snapshot.status != "Error"

    /**
     * Only a failure of the current request and generation, with a player to restart, is
     * recovered. Denied audio focus and a player that could not even be created are not: a new
     * start would meet the same refusal.
     */
    fun shouldRecover(failure: PlaybackFailure, session: PlaybackSession?, owner: Any?, player: Any?, snapshot: PlaybackState): Boolean =
        session?.request?.id == failure.requestId &&
            failure.playbackGeneration == snapshot.playbackGeneration &&
            player != null &&
            failure.kind != ErrorKind.AUDIO_FOCUS && failure.kind != ErrorKind.NATIVE

    /** A MediaSession stop ends the playback only when it names the attempt that is playing. */
    fun shouldStopForAttempt(attempt: LibVlcAttemptCorrelation, session: PlaybackSession?, owner: Any?, player: Any?, keepLiveHealthy: Boolean): Boolean =
        session?.request?.id == attempt.requestId && player != null && !(keepLiveHealthy && session.request?.kind.equals("channel", true))

    /** 1 s before the first retry, then 2 s, then 4 s. */
    fun backoffMs(attempt: Int): Long = 1000L shl (attempt - 1).coerceIn(0, 4)
}

/**
 * Restarts a failed LibVLC playback: each failure of the current recovery generation gets one new
 * start attempt under the next generation, after a backoff, from where it stopped (films and
 * episodes). After [RecoveryPolicy.MAX_ATTEMPTS] the error stays and playback stops.
 */
class LibVlcRecoveryController(private val controller: PlaybackController) {
    var attempts = 0

    fun reset() {
        attempts = 0
    }

    suspend fun recoverFromFailure(failure: LibVlcFailure, playback: LibVlcPlayback) {
        if (failure.recoveryGeneration != controller.recoveryGeneration) return
        val request = playback.request?.takeIf { it.id == failure.requestId } ?: return
        val generation = controller.playbackGeneration
        attempts++
        if (attempts > RecoveryPolicy.MAX_ATTEMPTS) {
            Log.w("PlaybackControllerRepo", "event=libvlc-recovery-exhausted request=${request.id} kind=${failure.kind}")
            playback.publishState(
                playback.playbackState.value.copy(
                    status = "Error",
                    message = "Couldn't play this stream after ${RecoveryPolicy.MAX_ATTEMPTS} retries.",
                    isPlaying = false,
                    isLoading = false,
                ),
                false,
            )
            return
        }
        val transition = RecoveryTransition(controller.recoveryGeneration, controller.recoveryGeneration + 1, attempts)
        val resumeAt = failure.positionMs?.takeIf { !request.kind.equals("channel", true) } ?: 0L
        val start = LibVlcFailureRecoveryStart(request, StallReason.SOURCE_TRANSIENT, transition, resumeAt)
        playback.publishState(
            playback.playbackState.value.copy(
                status = "Retrying",
                message = "Reconnecting (${transition.attempt} of ${RecoveryPolicy.MAX_ATTEMPTS})…",
                isLoading = true,
            ),
            false,
        )
        delay(RecoveryPolicy.backoffMs(transition.attempt))
        if (controller.playbackGeneration != generation || controller.recoveryGeneration != transition.fromRecoveryGeneration) return
        controller.recoveryGeneration = transition.toRecoveryGeneration
        Log.i("PlaybackControllerRepo", "event=libvlc-recovery-start request=${request.id} attempt=${transition.attempt} reason=${start.recoveryFailure}")
        controller.startAttempt(start.request, start.startPositionMs)
    }
}
