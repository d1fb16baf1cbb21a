/*
 * Mounts an external subtitle on the running LibVLC player only while the captured session,
 * generation and recovery state still match the request's LibVLC attempt. On success the new track
 * becomes the only preferred subtitle, the updated request is stored, and state and track
 * selection are republished.
 */
package com.jalvarix.zeroandroid.playback

import android.net.Uri
import com.jalvarix.zeroandroid.data.subtitles.SubtitleTrack

suspend fun HdPlaybackController.addSubtitleTrackCoroutine(
    expectedTarget: ExternalSubtitleRequestThrowable,
    capturedSession: PlaybackSession,
    capturedPlaybackGeneration: Long,
    capturedRecoveryState: PlaybackRecoveryState,
    track: SubtitleTrack,
): Boolean {
        val gate = expectedTarget.libVlcAttempt
        // A stale request returns false before the player is touched.
        if (!SubtitleTrackHelpers.matches(gate, capturedSession, capturedPlaybackGeneration, capturedRecoveryState, recoveryKey)) return false
        val playback = libVlcPlayback
        val target = checkNotNull(gate)
        val state = playback.playbackState
        var mounted = false
        // Both the published attempt and the request id must still match, so a track never lands
        // on a newer playback.
        if (SubtitleTrackHelpers.attemptCorrelation(state.value) == target &&
            playback.request?.requestId == target.requestId
        ) {
            val player = playback.player
            // Slave type 0 is a subtitle track.
            if (player != null && player.addSlave(0, Uri.parse(track.uri), true) &&
                SubtitleTrackHelpers.attemptCorrelation(state.value) == target
            ) {
                val request = checkNotNull(playback.request)
                // An older entry with the same id is dropped and the rest are demoted; with 9
                // others, takeLast(8) keeps the 7 newest plus this track.
                val otherTracks = request.subtitles
                    .filter { it.id != track.id }
                    .map { it.copy(isPreferred = false) }
                val updated = request.copy(
                    subtitles = (otherTracks + track.copy(isPreferred = true)).takeLast(8),
                )
                playback.request = updated
                playback.publishState(state.value.copy(item = updated), false)
                playback.refreshTrackSelection(state.value.trackSelection, null)
                mounted = true
            }
        }
        return mounted
    }
