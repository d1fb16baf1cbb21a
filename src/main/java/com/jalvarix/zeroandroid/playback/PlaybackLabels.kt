package com.jalvarix.zeroandroid.playback

/** Where a playback's stream comes from: its URL and the name of the version (source) it is. */
data class PlaybackSource(val url: String, val label: String?)

object PlaybackLabels {
    /** One line about the tracks: resolution, frame rate and audio channels, as far as they are known. */
    fun describe(track: TrackInfo): String =
        listOfNotNull(track.resolutionLabel, track.frameRateLabel, track.audioChannelsLabel).joinToString(" · ").ifEmpty { track.videoSummary }
}
