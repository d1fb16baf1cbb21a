/*
 * Holds LibVLC playback state as immutable snapshots in two forms: a base form built from a
 * published PlaybackState, and a full form that also carries buffered and current positions and
 * the video's width, height and frame rate. PlaybackPositions and LibVlcVideoFormat hold exactly
 * those extra pieces. In toBaseSnapshot, prepared is true only when an item is set, the status is
 * not terminal and nothing is loading. An error message is carried only while the status is
 * "Error". Bookmarks are always empty and no video track is ever selected there. The selected
 * audio and subtitle ids come from the first track marked selected.
 */
package com.jalvarix.zeroandroid.playback

import app.data.model.MediaItem

// The LibVLC state as the UI and the MediaSession read it: a base snapshot without the fast-moving
// transport positions and the video format, which LibVlcPlaybackHelpers.mergeSnapshot adds back.

data class LibVlcBaseSnapshot(
    val source: String?,
    val title: String?,
    val isPlaying: Boolean,
    val isBuffering: Boolean,
    val position: Long,
    val duration: Long,
    val prepared: Boolean,
    val hasEnded: Boolean,
    val speed: Float,
    val errorMessage: String?,
    val streamStatus: String,
    val videoAvailable: Boolean,
    val bookmarkPositions: List<Long>,
    val selectedVideoTrackId: Int?,
    val selectedAudioTrackId: Int?,
    val selectedSubtitleTrackId: Int?,
    val audioTracks: List<TrackOption>,
    val subtitleTracks: List<TrackOption>,
    val isSeekable: Boolean,
    val item: MediaItem? = null,
) {
    /**
     * These getters expose existing fields under PlaybackState-style names (status as stateName,
     * buffering as isLoading, speed as playbackSpeed).
     */
    val stateName: String get() = streamStatus
    val isLoading: Boolean get() = isBuffering
    /**
     * This is true only for a "channel" item, in any letter case; with no item it is false.
     */
    val isLive: Boolean get() = item?.kind.equals("channel", ignoreCase = true)
    val playbackSpeed: Float get() = speed
}

/**
 * The full snapshot: every base field except item, plus currentPosition, bufferedPosition and
 * nullable video dimensions and frame rate.
 */
data class LibVlcSnapshot(
    val source: String?,
    val title: String?,
    val isPlaying: Boolean,
    val isBuffering: Boolean,
    val position: Long,
    val duration: Long,
    val prepared: Boolean,
    val hasEnded: Boolean,
    val speed: Float,
    val errorMessage: String?,
    val streamStatus: String,
    val currentPosition: Long,
    val bufferedPosition: Long,
    val videoAvailable: Boolean,
    val bookmarkPositions: List<Long>,
    val selectedVideoTrackId: Int?,
    val selectedAudioTrackId: Int?,
    val selectedSubtitleTrackId: Int?,
    val audioTracks: List<TrackOption>,
    val subtitleTracks: List<TrackOption>,
    val videoWidth: Int?,
    val videoHeight: Int?,
    val videoFrameRate: Float?,
    val isSeekable: Boolean,
)

/**
 * These are the two transport positions the base snapshot leaves out.
 */
data class PlaybackPositions(val position: Long, val bufferedPosition: Long)

/**
 * Each of these video format values is nullable and may be set independently of the others.
 */
data class LibVlcVideoFormat(val width: Int?, val height: Int?, val frameRate: Float?)

/** The published state without its transport positions and video format. */
fun PlaybackState.toBaseSnapshot(): LibVlcBaseSnapshot =
    LibVlcBaseSnapshot(
        source = item?.url,
        title = item?.title,
        isPlaying = isPlaying,
        isBuffering = isLoading,
        position = positionMs,
        duration = durationMs,
        prepared = item != null && status !in terminalStatuses && !isLoading,
        hasEnded = status == "Ended",
        speed = playbackSpeed,
        errorMessage = message.takeIf { status == "Error" },
        streamStatus = status,
        videoAvailable = !videoDisabled && trackInfo.videoWidth != null,
        bookmarkPositions = emptyList(),
        selectedVideoTrackId = null,
        selectedAudioTrackId = trackInfo.audioTracks.firstOrNull { it.selected }?.trackId,
        selectedSubtitleTrackId = trackInfo.subtitleTracks.firstOrNull { it.selected }?.trackId,
        audioTracks = trackInfo.audioTracks,
        subtitleTracks = trackInfo.subtitleTracks,
        isSeekable = isSeekable,
        item = item,
    )
