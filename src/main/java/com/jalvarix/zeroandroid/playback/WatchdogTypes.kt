package com.jalvarix.zeroandroid.playback

// What PlaybackWatchdogLoop reads and keeps between its ticks.

/** What the watchdog reads of the media3 player each tick. */
data class WatchSnapshot(
    val token: PlaybackToken,
    val playbackState: Int,
    val watchBuffering: Boolean,
    val positionMs: Long,
    val bufferedPositionMs: Long,
    val videoOutput: String?,
    val videoOutputGeneration: Long?,
    val renderedVideoFrameCount: Int?,
    val playWhenReady: Boolean,
    val heartbeatMetric: Int?,
)

/** A stretch of buffering that began at [startMs] with [positionMs] buffered. */
data class StallWindow(val positionMs: Long, val startMs: Long)

enum class RecoveryAction { RECOVER, RECOVERY_EXHAUSTED }

object StallClassifier {
    /** A stall with no player left to blame its buffer on is a source problem. */
    fun classify(activePlayer: Any?, reason: StallReason): StallReason =
        if (activePlayer == null) StallReason.SOURCE_TRANSIENT else reason
}

fun isLiveChannelKind(sourceKind: String?, itemType: String?): Boolean =
    itemType.equals("channel", ignoreCase = true) || sourceKind.equals("channel", ignoreCase = true)

fun String?.isCatchup(): Boolean = equals("catchup", ignoreCase = true)

/** The render-stall detector's sample and its recoveries of the current output. */
class VideoStallDetector {
    var videoOutputGeneration: Long? = null
    var exhausted = false
    var sampledAtMs: Long? = null
    var sampledPositionMs = 0L
    var sampledFrameCount: Int? = null
    var attemptCount = 0
    var lastRecoveryAtMs: Long? = null

    fun clearSample() {
        sampledAtMs = null
        sampledPositionMs = 0L
        sampledFrameCount = null
    }

    fun reset() {
        clearSample()
        videoOutputGeneration = null
        exhausted = false
        attemptCount = 0
        lastRecoveryAtMs = null
    }
}
