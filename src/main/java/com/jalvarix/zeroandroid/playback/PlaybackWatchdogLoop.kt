/*
 * Each two-second tick runs four steps in order. First, a buffering check times continuous
 * buffering against a threshold and asks the service for recovery. Second, for live channels and
 * catch-up, a render check compares the rendered frame count with the playback position and either
 * reseeks slightly ahead or requests recovery. Third, any pending token snapshot is processed, and
 * last a stats heartbeat is sent. State carried between ticks lives on service fields
 * (bufferingSinceMs, stallWindow, lastRequest, the armed token and generation,
 * videoStallDetector), so each tick acts on what the previous one left there.
 */
package com.jalvarix.zeroandroid.playback

import android.os.SystemClock
import android.util.Log
import androidx.media3.common.Player
import com.jalvarix.zeroandroid.data.sources.StatsReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Periodic playback watchdog: buffering stall recovery, video-renderer stall detection,
// pending snapshot processing and the stats heartbeat, once every two seconds.
internal class PlaybackWatchdogLoop(private val service: ZeroPlaybackService) {
    /**
     * Loops while the scope is active and waits before each pass, so the first check comes two
     * seconds after start; delay is cancellable, so cancellation during the wait ends the loop by
     * exception.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(2_000)
            val request = service.currentRequest
            if (request != null) {
                // With no snapshot or a stale token the buffering check is skipped this tick,
                // leaving bufferingSinceMs and stallWindow as they were.
                service.snapshot()?.takeIf { service.isTokenCurrent(it.token) }?.let { snapshot ->
                    val now = SystemClock.elapsedRealtime()
                    val previousSince = service.bufferingSinceMs
                    val buffering = snapshot.playbackState == Player.STATE_BUFFERING
                    val mayWatch = snapshot.watchBuffering || service.playerHolder.activePlayer() is LiveEngine
                    // since keeps the first buffering tick's time across consecutive ticks; any
                    // tick that is not buffering, or not watchable, clears it, so a new episode
                    // starts from zero.
                    val since = if (buffering && mayWatch) previousSince ?: now else null
                    service.bufferingSinceMs = since
                    if (since != null) {
                        // First match wins: LiveEngine 4s, then any non-live request 15s, then a
                        // live request already recovered once 15s, otherwise 6s.
                        val threshold = when {
                            service.playerHolder.activePlayer() is LiveEngine -> 4_000L
                            !request.isLive -> 15_000L
                            service.lastRecoveredRequestId == request.requestId -> 15_000L
                            else -> 6_000L
                        }
                        // Channel and catch-up items, compared case-insensitively, time the stall
                        // from since itself.
                        val channelStall = request.itemType.equals("channel", ignoreCase = true) ||
                            request.itemType.equals("catchup", ignoreCase = true)
                        // Outside channels and catch-up the stall is timed from a window that restarts
                        // when the buffered position moves again.
                        val stallStart = if (channelStall) since else {
                            val previous = service.stallWindow
                            // A window is reused only if it began in this buffering episode
                            // (startMs >= since); one left from an earlier episode is replaced by
                            // a window starting at since.
                            val window = if (previous != null && previous.startMs >= since) {
                                // Example: window at buffered 30_000; buffered 30_400 keeps it
                                // (moved 400ms), while 30_600 or any drop below 30_000 opens a new
                                // window starting now, restarting the timer.
                                if (snapshot.bufferedPositionMs < previous.positionMs ||
                                    snapshot.bufferedPositionMs - previous.positionMs >= 500L
                                ) {
                                    StallWindow(positionMs = snapshot.bufferedPositionMs, startMs = now)
                                } else {
                                    previous
                                }
                            } else {
                                StallWindow(positionMs = snapshot.bufferedPositionMs, startMs = since)
                            }
                            service.stallWindow = window
                            window.startMs
                        }
                        // Example: threshold 6_000, stallStart 20_000 and now 26_000 give 6_000ms
                        // elapsed, which triggers.
                        if (now - stallStart >= threshold) {
                            val ahead = snapshot.bufferedPositionMs - snapshot.positionMs
                            // Only channel items with a known position and at least 10s buffered
                            // ahead get BUFFERED_STALL; catch-up and everything else get
                            // SOURCE_TRANSIENT.
                            val transient = if (
                                request.itemType.equals("channel", ignoreCase = true) &&
                                snapshot.positionMs >= 0 && ahead >= 10_000L
                            ) {
                                StallReason.BUFFERED_STALL
                            } else {
                                StallReason.SOURCE_TRANSIENT
                            }
                            // The reason sent to requestRecovery is whatever StallClassifier
                            // returns for the active player and this candidate.
                            val reason = StallClassifier.classify(service.playerHolder.activePlayer(), transient)
                            // The message shows the threshold, not the real elapsed time, in whole
                            // seconds by integer division: 9_999ms buffered ahead prints as 9s and
                            // a negative gap as 0s.
                            val waited = threshold / 1_000
                            val bufferSeconds = ((snapshot.bufferedPositionMs - snapshot.positionMs).coerceAtLeast(0L)) / 1_000
                            if (service.requestRecovery(
                                    reason,
                                    "buffering for ${waited}s with ${bufferSeconds}s buffered",
                                    recoveryGeneration = snapshot.token,
                                )
                            ) {
                                // On an accepted request the buffering clock restarts at now and
                                // the window is dropped, so another recovery needs a full
                                // threshold; if refused, both stay and the check repeats next
                                // tick.
                                service.bufferingSinceMs = now
                                service.stallWindow = null
                                Log.w("ZeroPlaybackService", "Media3 buffering recovery requested for ${request.requestName}")
                            }
                        }
                    }
                }
            }
            // Read again instead of reusing request and compared by reference, so any new request
            // object clears the arming and the render detector.
            val activeRequest = service.currentRequest
            if (service.lastRequest !== activeRequest) {
                service.lastRequest = activeRequest
                service.armedToken = null
                service.armedGeneration = null
                service.videoStallDetector.reset()
            }
            if (activeRequest != null) {
                // Only live-channel kinds and catch-up items are watched for render stalls;
                // liveChannel also decides below whether a reseek may be tried.
                val liveChannel = isLiveChannelKind(activeRequest.sourceKind, activeRequest.itemType)
                if (liveChannel || activeRequest.itemType.isCatchup()) {
                    service.snapshot()?.let { observed ->
                        observed.videoOutputGeneration?.takeIf {
                            observed.videoOutput != null && observed.renderedVideoFrameCount != null
                        }?.let { generation ->
                            if (service.armedToken != observed.token || service.armedGeneration != generation) {
                                service.armedToken = observed.token
                                service.armedGeneration = generation
                                Log.i(
                                    "ZeroPlaybackService",
                                    "event=video-render-watchdog-armed request=${activeRequest.requestName} " +
                                        "itemType=${activeRequest.itemType} " +
                                        "playbackGeneration=${observed.token.playbackGeneration} " +
                                        "recoveryGeneration=${observed.token.recoveryGeneration} " +
                                        "attempt=${observed.token.attempt} playerEpoch=${observed.token.playerEpoch} " +
                                        "videoOutputGeneration=$generation",
                                )
                            }
                        }
                        // Sampling runs only while the player is READY, set to play and has a
                        // video output.
                        val rendererReady = observed.playbackState == Player.STATE_READY &&
                            observed.playWhenReady && observed.videoOutput != null
                        val detector = service.videoStallDetector
                        val nowMs = SystemClock.elapsedRealtime()
                        val outputGeneration = observed.videoOutputGeneration
                        val positionMs = observed.positionMs
                        val frameCount = observed.renderedVideoFrameCount
                        // A stall is a rendered frame count that stays put while the position advances at
                        // least 3s over at least 6s; after three recoveries the detector is exhausted.
                        val stalled: RecoveryAction? = if (rendererReady && outputGeneration != null && frameCount != null) {
                            // A new output generation drops the old sample, so frame counts from
                            // different outputs are never compared.
                            if (detector.videoOutputGeneration != outputGeneration) {
                                detector.clearSample()
                                detector.videoOutputGeneration = outputGeneration
                            }
                            // While exhausted the sample is cleared every tick and the 45s reset
                            // below is never reached, so this keeps yielding null until the flag
                            // is cleared elsewhere, such as reset() on a request change.
                            if (detector.exhausted) {
                                detector.clearSample()
                                null
                            } else {
                                val sampledAtMs = detector.sampledAtMs
                                // Example: sample at 100_000ms with position 50_000 and 1_200
                                // frames. At 102_000, with position 52_000 and still 1_200 frames,
                                // only 2s of position has passed, so it waits. At 106_000, with
                                // position 56_000, it fires. The sample is kept while waiting, so
                                // the stall is timed from the first unchanged count.
                                if (sampledAtMs != null && frameCount == detector.sampledFrameCount) {
                                    if (positionMs - detector.sampledPositionMs < 3_000L || nowMs - sampledAtMs < 6_000L) {
                                        null
                                    } else if (detector.attemptCount >= 3) {
                                        // Reached once three RECOVER results have raised
                                        // attemptCount to 3, so the fourth stall gives
                                        // RECOVERY_EXHAUSTED.
                                        detector.exhausted = true
                                        detector.clearSample()
                                        RecoveryAction.RECOVERY_EXHAUSTED
                                    } else {
                                        // The count rises before the signal is returned, so
                                        // detectorAttempt in the log below shows the attempt just
                                        // taken.
                                        detector.attemptCount++
                                        detector.lastRecoveryAtMs = nowMs
                                        detector.clearSample()
                                        RecoveryAction.RECOVER
                                    }
                                } else {
                                    // Attempts start over once 45s have passed since the last recovery.
                                    val lastRecoveryAtMs = detector.lastRecoveryAtMs
                                    // Example: last recovery at 100_000ms and frames moving again
                                    // at 145_000 with a prior sample: the attempts, the recovery
                                    // time and the exhausted flag are cleared before resampling.
                                    if (sampledAtMs != null && lastRecoveryAtMs != null && nowMs - lastRecoveryAtMs >= 45_000L) {
                                        detector.attemptCount = 0
                                        detector.lastRecoveryAtMs = null
                                        detector.exhausted = false
                                    }
                                    // A changed frame count, or no sample yet, starts a fresh
                                    // sample at this tick.
                                    detector.sampledAtMs = nowMs
                                    detector.sampledPositionMs = positionMs
                                    detector.sampledFrameCount = frameCount
                                    null
                                }
                            }
                        } else {
                            // When not ready the sample is cleared and the current generation
                            // stored, so sampling restarts from scratch once the renderer is
                            // ready.
                            detector.clearSample()
                            detector.videoOutputGeneration = outputGeneration
                            null
                        }
                        stalled?.let { signal ->
                            val detectorAttempt = service.videoStallDetector.attemptCount
                            // Logged as -1 when the position is negative or the buffer is behind
                            // it.
                            val bufferedAheadMs = if (observed.positionMs < 0L || observed.bufferedPositionMs < observed.positionMs) {
                                null
                            } else {
                                observed.bufferedPositionMs - observed.positionMs
                            }
                            Log.w(
                                "ZeroPlaybackService",
                                "event=video-render-stall request=${activeRequest.requestName} " +
                                    "itemType=${activeRequest.itemType} " +
                                    "playbackGeneration=${observed.token.playbackGeneration} " +
                                    "recoveryGeneration=${observed.token.recoveryGeneration} attempt=${observed.token.attempt} " +
                                    "playerEpoch=${observed.token.playerEpoch} " +
                                    "videoOutputGeneration=${observed.videoOutputGeneration ?: -1L} " +
                                    "state=${observed.playbackState} positionMs=${observed.positionMs} " +
                                    "bufferedPositionMs=${observed.bufferedPositionMs} " +
                                    "bufferedAheadMs=${bufferedAheadMs ?: -1L} " +
                                    "renderedVideoFrameCount=${observed.renderedVideoFrameCount ?: -1} " +
                                    "detectorAttempt=$detectorAttempt signal=$signal",
                            )
                            // The target is position plus 1s, kept only with another 1s buffered
                            // beyond it: position 40_000 with buffered 42_000 gives 41_000, while
                            // buffered 41_900 gives null.
                            val catchupTargetMs = observed.positionMs.takeIf { it >= 0L }?.plus(1_000L)
                                ?.takeIf { it + 1_000L <= observed.bufferedPositionMs }
                            var reseeked = false
                            // Only a RECOVER on a live channel, not catch-up or exhaustion, tries
                            // the in-place reseek.
                            if (liveChannel && signal == RecoveryAction.RECOVER && catchupTargetMs != null) {
                                val sessionOwner = service.sessionOwner
                                // State is refreshed before the ownership check; the seek reaches
                                // the active session's player only if it still owns this
                                // snapshot's token, and checkNotNull throws if no active session
                                // is set.
                                sessionOwner.refreshState()
                                if (sessionOwner.ownsToken(observed.token)) {
                                    checkNotNull(sessionOwner.activeSession).holder.player.seekTo(catchupTargetMs)
                                    Log.w(
                                        "ZeroPlaybackService",
                                        "event=video-render-stall-catchup-reseek " +
                                            "request=${activeRequest.requestName} " +
                                            "attempt=${observed.token.attempt} " +
                                            "positionMs=${observed.positionMs} targetMs=$catchupTargetMs " +
                                            "bufferedPositionMs=${observed.bufferedPositionMs} " +
                                            "detectorAttempt=$detectorAttempt",
                                    )
                                    reseeked = true
                                }
                            }
                            // Without a reseek, recovery is requested; if the service refuses it,
                            // the detector goes through reset() instead of keeping the attempt
                            // just counted.
                            if (!reseeked && !service.requestRecovery(
                                    StallReason.VIDEO_RENDER_STALL,
                                    "video renderer stall ($signal)",
                                    recoveryGeneration = observed.token,
                                    videoOutputGeneration = observed.videoOutputGeneration,
                                )
                            ) {
                                service.videoStallDetector.reset()
                            }
                        }
                    }
                }
            }
            // Runs every tick, with or without a current request, whenever a pending token has a
            // session snapshot.
            service.pendingToken?.let { token ->
                service.sessionOwner.snapshot(token)?.let { service.processSnapshot(it, token) }
            }
            // Stats heartbeat for the current request on every tick.
            if (service.currentRequest != null) {
                // Buffered-ahead is sent only when bufferedPositionMs is above 0, otherwise null;
                // heartbeatMetric passes as null when absent.
                service.snapshot()?.let { snapshot ->
                    StatsReporter.report(
                        snapshot.token,
                        snapshot.playWhenReady,
                        snapshot.playbackState == Player.STATE_BUFFERING,
                        snapshot.heartbeatMetric?.toLong(),
                        (snapshot.bufferedPositionMs - snapshot.positionMs).takeIf { snapshot.bufferedPositionMs > 0L },
                    )
                }
            }
        }
    }
}
