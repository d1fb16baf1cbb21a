package com.jalvarix.zeroandroid.playback

import com.jalvarix.zeroandroid.data.subtitles.SubtitleTrack

// Adding an external subtitle file to the LibVLC attempt that plays (addSubtitleTrackCoroutine).

typealias ExternalSubtitleRequestThrowable = ExternalSubtitleAttachmentTarget


typealias PlaybackRecoveryState = RecoveryState

/** The recovery generation an attempt runs under. */
data class RecoveryState(val recoveryGeneration: Long)

object SubtitleTrackHelpers {
    /** The captured session, generation and recovery still name the attempt [gate], and no other recovery is under way. */
    fun matches(gate: LibVlcAttemptCorrelation?, session: PlaybackSession, playbackGeneration: Long, recoveryState: RecoveryState, recoveryKey: Long?): Boolean =
        gate != null && session.request?.id == gate.requestId && playbackGeneration == gate.playbackGeneration &&
            recoveryState.recoveryGeneration == gate.recoveryGeneration && (recoveryKey == null || recoveryKey == gate.recoveryGeneration)

    /** The attempt the engine's published state belongs to. */
    fun attemptCorrelation(state: PlaybackState): LibVlcAttemptCorrelation? = RecoveryPolicy.correlationOf(state)
}

/** The chosen audio track, which a new read of the track list keeps. */
val PlaybackState.trackSelection: TrackSelection?
    get() = trackInfo.audioTracks.firstOrNull { it.selected && it.kind == TrackOptionKind.Track }?.let { TrackSelection(it.kind, 1, it.trackId) }

/** Reads the tracks again after one was added, keeping the audio [selection] and, when given, choosing [subtitle]. */
fun LibVlcPlayback.refreshTrackSelection(selection: TrackSelection?, subtitle: TrackSelection?) {
    selection?.let(::selectTrack)
    if (subtitle == null || !selectTrack(subtitle)) refreshState(playbackState.value.status, null)
}

/** Adds [track] to what LibVLC plays now and shows it; false when nothing plays on LibVLC or the attempt changed. */
suspend fun PlaybackController.addExternalSubtitle(track: SubtitleTrack): Boolean {
    val session = currentPlaybackSession.value ?: return false
    val attempt = SubtitleTrackHelpers.attemptCorrelation(libVlcPlayback.playbackState.value)
    if (backend.value != PlaybackBackend.LIBVLC || attempt == null) return false
    val recovery = RecoveryState(recoveryGeneration)
    val target = ExternalSubtitleAttachmentTarget(attempt.requestId, PlaybackBackend.LIBVLC, playbackGeneration, recovery, null, attempt)
    return addSubtitleTrackCoroutine(target, session, playbackGeneration, recovery, track)
}
