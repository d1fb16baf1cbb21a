package com.jalvarix.zeroandroid.playback

import android.graphics.Bitmap
import app.data.model.MediaItem

// The LibVLC engine's published state and the value types it is built from.

/** What LibVlcPlayback publishes: the item, its status text, progress, tracks and video state. */
data class PlaybackState(
    val item: MediaItem? = null,
    val status: String = "Idle",
    val message: String? = null,
    val isPlaying: Boolean = false,
    val isLoading: Boolean = false,
    val isSeekable: Boolean = false,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val bufferMs: Long = 0L,
    val bufferStalled: Boolean = false,
    val bufferRecovering: Boolean = false,
    val trackInfo: TrackInfo = TrackInfo.EMPTY,
    val resolution: String = "Unknown",
    val audioDelayMs: Int = 0,
    val subtitleDelayMs: Int = 0,
    val playbackSpeed: Float = 1f,
    val videoDisabled: Boolean = false,
    val videoFrameRendered: Boolean = false,
    val frozenFrame: Bitmap? = null,
    val playbackGeneration: Long = 0L,
    val recoveryGeneration: Long = 0L,
    val attempt: Long = 0L,
    val playerEpoch: Long = 0L,
    val videoDetected: Boolean = false,
    val audioOnly: Boolean = false,
    val displayedFrames: Long = 0L,
    val decoderLabel: String = "Unknown",
    val trackSelection: TrackSelection? = null,
    /** The tracks in one line (PlaybackLabels.describe). */
    val trackDescription: String? = null,
    val source: PlaybackSource? = null,
    /** The picture's HDR format, as far as the engine tells (media3 does); null for SDR. */
    val hdrFormat: com.jalvarix.zeroandroid.data.quality.HdrFormat? = null,
)

/**
 * Builds the state a start attempt publishes: the item, the attempt's generations and its status.
 * A retry of the same item keeps the tracks and delays of the state it replaces.
 */
fun LibVlcPlaybackState(
    request: MediaItem,
    playbackGeneration: Long,
    recoveryGeneration: Long,
    attempt: Long,
    serial: Long,
    status: String,
    errorMessage: String? = null,
    isBuffering: Boolean = false,
    isSameItemRetry: Boolean = false,
    previous: PlaybackState? = null,
): PlaybackState {
    val kept = previous?.takeIf { isSameItemRetry }
    return PlaybackState(
        item = request,
        status = status,
        message = errorMessage,
        isLoading = isBuffering,
        trackInfo = kept?.trackInfo ?: TrackInfo.EMPTY,
        audioDelayMs = kept?.audioDelayMs ?: 0,
        subtitleDelayMs = kept?.subtitleDelayMs ?: 0,
        playbackSpeed = kept?.playbackSpeed ?: 1f,
        playbackGeneration = playbackGeneration,
        recoveryGeneration = recoveryGeneration,
        attempt = attempt,
        playerEpoch = serial,
    )
}

data class PositionState(val positionMs: Long, val durationMs: Long)

data class BufferState(val bufferMs: Long, val stalled: Boolean, val recovering: Boolean)

/** Why a playback failed; StartPlaybackAttempt names the same kinds FailureKind. */
enum class ErrorKind { AUDIO_FOCUS, OPEN, SOURCE, NATIVE, BUFFERING_STALL, VIDEO_OUTPUT }

typealias FailureKind = ErrorKind

/** One failure, tied to the request, generations, attempt and player epoch it happened under. */
data class PlaybackFailure(
    val kind: ErrorKind,
    val requestId: String,
    val playbackGeneration: Long,
    val recoveryGeneration: Long,
    val attempt: Long,
    val playerEpoch: Long,
    val detail: String,
    val positionMs: Long?,
)

typealias AttemptFailure = PlaybackFailure

/** A seek to restore after a recovery, valid only while every field still matches. */
data class RecoverySeekRequest(
    val requestId: String,
    val playbackGeneration: Long,
    val recoveryGeneration: Long,
    val attempt: Long,
    val playerEpoch: Long,
    val positionMs: Long,
)

/** A start position, applied once the attempt with this serial is playing and seekable. */
data class StartPositionSeek(
    val requestId: String,
    val playbackGeneration: Long,
    val recoveryGeneration: Long,
    val attempt: Long,
    val serial: Long,
    val positionMs: Long,
)

/** A frame captured for the background snapshot, with where and when it was taken. */
data class SnapshotOverlay(
    val bitmap: Bitmap,
    val requestId: String?,
    val playerEpoch: Long,
    val positionMs: Long,
    val capturedAtMs: Long,
)

/** Picture scaling, in LibVLC's order: best fit, fit screen, fill. */
enum class ScaleMode { Fit, FitScreen, Fill }

enum class VideoSurfaceKind { TEXTURE_VIEW, SURFACE_VIEW }

/** Why the video output is being recovered. */
enum class PlaybackRecoveryReason { VIDEO_OUTPUT_ATTACH, VIDEO_RENDER_STALL, BUFFERING_STALL, SOURCE_ERROR }

/** Statuses after which nothing more plays until a new start. */
val terminalStatuses: Set<String> = setOf("Idle", "Stopped", "Ended", "Error")

object ContentKinds {
    /** Channels, films, episodes and catch-up show pictures; radio and audio items don't. */
    fun hasVideo(kind: String?): Boolean = kind == null || !(kind.equals("radio", true) || kind.equals("audio", true))
}

object ItemTypes {
    fun isVideo(type: String?): Boolean = ContentKinds.hasVideo(type)
}

/** The current playback, as an action that wants to change it names it. */
data class PlaybackTarget(val requestId: String?, val playbackGeneration: Long, val recoveryGeneration: Long, val attempt: Long)

object PlaybackTargets {
    fun fromState(state: PlaybackState): PlaybackTarget =
        PlaybackTarget(state.item?.id, state.playbackGeneration, state.recoveryGeneration, state.attempt)
}
