/*
 * Runs one statistics pass over a LibVlcPlayback for kind 0; any other kind throws. The pass
 * checks the current request only when it is a video item that has not finished and is not
 * stopping. It then reads the player's stats and feeds them, in order, to the stats log, the
 * published playback state, the frame-rendered callback and the render watchdog, whose verdict can
 * start a video recovery. Every kind-0 pass ends with scheduleStatsProjection, even when the
 * request was skipped or the player was missing.
 */
package com.jalvarix.zeroandroid.playback

import android.os.SystemClock
import android.util.Log
import com.jalvarix.zeroandroid.data.sources.PlaybackStatsLog

/** Runnable that performs one of several posted tasks, selected by [kind]. */
class DispatchTask(
    val kind: Int,
    val target: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val libVlc = target as LibVlcPlayback
                // Non-video requests become null here, which skips the whole check but still
                // reaches scheduleStatsProjection.
                val request = libVlc.request?.takeIf { ItemTypes.isVideo(it.type) }
                if (request != null) {
                    val requestId = request.requestId
                    if (libVlc.finishedRequestId != requestId && !libVlc.isStopping()) {
                        val player = libVlc.player
                        if (player != null) {
                            val layout = libVlc.videoLayout
                            // Attached requires all five conditions: a layout, the same instance
                            // as backgroundLayout by identity, shown on screen, views attached to
                            // this player and video output ready.
                            val attached = layout != null && libVlc.backgroundLayout === layout &&
                                VideoLayouts.isDisplayed(layout) && libVlc.viewsAttached(player) &&
                                libVlc.videoOutputReady
                            val stats = LibVlcPlayback.readStats(player)
                            // With no readable stats, the watchdog still gets a tick at the
                            // current time, with every flag false and every count zero.
                            if (stats == null) {
                                libVlc.renderWatchdog.evaluate(SystemClock.elapsedRealtime(), false, false, false, 0L, 0, 0)
                            } else {
                                PlaybackStatsLog.recordVideoStats(
                                    requestId,
                                    runCatching { player.isPlaying }.getOrDefault(false),
                                    false,
                                    stats.lostPictures.toLong(),
                                    null
                                )
                                // Each player query is wrapped in runCatching, so a failing query
                                // gives null or a default instead of ending the pass.
                                val videoTrack = runCatching { player.currentVideoTrack }.getOrNull()
                                val videoTracks = runCatching { player.videoTracks }.getOrNull()
                                val audioTracks = runCatching { player.audioTracks }.getOrNull()
                                // Tracks with id -1 are not counted as real tracks.
                                val hasVideoTrack = videoTracks?.any { it.id != -1 } == true
                                // A selected audio track, or any real audio track on offer, counts as audio.
                                val hasAudioTrack = runCatching { player.audioTrack }.getOrDefault(-1) != -1 ||
                                    audioTracks?.any { it.id != -1 } == true
                                // videoDetected is only ever set to true here, never cleared, so
                                // one sign of video keeps it set for later passes.
                                if (videoTrack != null || hasVideoTrack || stats.decodedVideo > 0 ||
                                    stats.displayedPictures > 0
                                ) {
                                    libVlc.videoDetected = true
                                }
                                // A null track list, meaning the query failed, never counts as
                                // audio-only. For example, with video tracks [-1], audio track 1
                                // and nothing detected, audioOnly is true.
                                val audioOnly = !libVlc.videoDetected && videoTracks != null && !hasVideoTrack &&
                                    hasAudioTrack
                                val state = libVlc.playbackState.value
                                // Negative picture counts are clamped to 0 before they are
                                // compared and published.
                                val displayedFrames = stats.displayedPictures.toLong().coerceAtLeast(0L)
                                val videoDetected = libVlc.videoDetected
                                // A copy is made only when one of the three fields changed;
                                // otherwise the same state object is published again.
                                libVlc.publishState(
                                    if (state.videoDetected != videoDetected || state.audioOnly != audioOnly ||
                                        state.displayedFrames != displayedFrames
                                    ) {
                                        state.copy(
                                            videoDetected = videoDetected,
                                            audioOnly = audioOnly,
                                            displayedFrames = displayedFrames
                                        )
                                    } else {
                                        state
                                    },
                                    false
                                )
                                if (attached) {
                                    val displayed = stats.displayedPictures
                                    // The callback fires only when the count has advanced while
                                    // attached. For example, lastPictureCount 10 and displayed 12
                                    // fire once; a later 12 does not.
                                    if (displayed > 0 && displayed != libVlc.lastPictureCount) {
                                        libVlc.onVideoFrameRendered(false)
                                    }
                                }
                                // The count is updated even while detached, so frames shown before
                                // reattaching do not fire the callback afterwards.
                                libVlc.lastPictureCount = stats.displayedPictures
                                // A failed query gives -1. The watchdog receives it as 0, but the
                                // log and recoverVideo receive the raw value.
                                val positionMs = runCatching { player.time }.getOrDefault(-1L)
                                val action = libVlc.renderWatchdog.evaluate(
                                    SystemClock.elapsedRealtime(),
                                    player.isPlaying,
                                    libVlc.videoDetected,
                                    attached,
                                    if (positionMs < 0L) 0L else positionMs,
                                    stats.displayedPictures,
                                    stats.playedAbuffers
                                )
                                if (action != null) {
                                    val current = libVlc.playbackState.value
                                    Log.w(
                                        "LibVlcPlayback",
                                        "event=libvlc-video-render-stall request=$requestId itemType=${request.type}" +
                                            " action=$action playbackGeneration=${current.playbackGeneration}" +
                                            " recoveryGeneration=${current.recoveryGeneration} attempt=${current.attempt}" +
                                            " playerEpoch=${current.playerEpoch} positionMs=$positionMs" +
                                            " displayed=${stats.displayedPictures} decodedVideo=${stats.decodedVideo}" +
                                            " playedAudio=${stats.playedAbuffers} attached=$attached"
                                    )
                                    // Ordinals 0 to 2 map to an attach failure, a render stall and
                                    // exhausted recovery; any other ordinal throws.
                                    when (action.ordinal) {
                                        0 -> libVlc.recoverVideo(
                                            request,
                                            PlaybackRecoveryReason.VIDEO_OUTPUT_ATTACH,
                                            "surface-attached-without-rendered-frames",
                                            positionMs
                                        )
                                        1 -> libVlc.recoverVideo(
                                            request,
                                            PlaybackRecoveryReason.VIDEO_RENDER_STALL,
                                            "rendered-frames-stalled",
                                            positionMs
                                        )
                                        2 -> libVlc.recoverVideo(
                                            request,
                                            PlaybackRecoveryReason.VIDEO_RENDER_STALL,
                                            "render-recovery-exhausted",
                                            positionMs
                                        )
                                        else -> throw NoWhenBranchMatchedException()
                                    }
                                }
                            }
                        }
                    }
                }
                libVlc.scheduleStatsProjection()
            }
            else -> throw IllegalArgumentException("DispatchTask kind $kind")
        }
    }
}
