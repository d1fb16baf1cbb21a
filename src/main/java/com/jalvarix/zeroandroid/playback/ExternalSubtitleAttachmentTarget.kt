package com.jalvarix.zeroandroid.playback

/** One attempt that may receive an external subtitle attachment. */
data class ExternalSubtitleAttachmentTarget(
    val requestId: String,
    val backend: PlaybackBackend,
    val playbackGeneration: Long,
    val recoveryState: RecoveryState,
    val media3Attempt: PlaybackToken? = null,
    val libVlcAttempt: LibVlcAttemptCorrelation? = null,
)
