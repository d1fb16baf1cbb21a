package com.jalvarix.zeroandroid.playback

/** A programme slot of a channel; here the loading marker of a retune. */
data class EpgProgram(val channelId: String, val startMs: Long, val endMs: Long)

/** A live channel the viewer paused, in the playback generation it was paused in. */
data class PausedLiveChannel(val channel: app.data.model.MediaItem, val generation: Long)

/** How a forced retune of the current live channel went. */
enum class LiveRetuneResult { RECOVERED, FAILED, NOT_LIVE, STALE }

/** A live stream that ended cleanly (its server closed it) under [backend]. */
data class LiveEofEvent(val requestId: String, val backend: PlaybackBackend, val playbackGeneration: Long)

/** The controller that plays live channels in HD is the one PlaybackController. */
typealias HdPlaybackController = PlaybackController
