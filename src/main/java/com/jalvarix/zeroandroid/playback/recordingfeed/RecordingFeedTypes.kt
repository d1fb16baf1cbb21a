package com.jalvarix.zeroandroid.playback.recordingfeed

/** The recordings feed is the app's RecordingFeed; [SeekPosition] is where its player is to resume. */
typealias RecordingFeed = com.jalvarix.zeroandroid.data.sources.RecordingFeed

class SeekPosition {
    @Volatile var positionMs: Long? = null

    fun current(): Long? = positionMs
}

/** What a device says of a recording it made. */
data class RecordingMetadata(
    val title: String,
    val startedAt: Long,
    val durationMs: Long,
    val deviceName: String,
    val transcript: String?,
)

/** One recording in the feed: its id, the queue it is in, and its metadata. */
data class FeedItem(
    val id: Long,
    val queue: String,
    val title: String,
    val startedAt: Long,
    val durationMs: Long,
    val deviceName: String,
    val transcript: String?,
)

/** The feed's selection: the recording chosen, and where its playback is to seek. */
data class RecordingFeedState(val selectedRecordingId: Int? = null, val pendingSeekPositionMs: Long? = null)
