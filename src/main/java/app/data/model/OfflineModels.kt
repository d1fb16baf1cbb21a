package app.data.model

/** Where an episode's offline copy is, as the series screen's download button shows it. */
enum class OfflineDownloadAction { NOT_DOWNLOADED, DOWNLOADING, FAILED, DOWNLOADED }

/** The second download button: stop a running download, or delete a finished or failed one. */
enum class OfflineAction { CANCEL, REMOVE }

/** The state of one offline download. */
enum class DownloadStatus { QUEUED, DOWNLOADING, PAUSED, COMPLETED, FAILED }

/** Why a download could not start. */
enum class UnavailableReason { ITEM_TYPE, NO_URL, ALREADY_DOWNLOADED, STORAGE, NETWORK, UNKNOWN }

/** What a download request answers when it does not start ([Unavailable]). */
interface PlaybackEventReporter

/**
 * One offline download: episode [episodeKey] of series [seriesId], its [status], its [progress]
 * (0..1, null while the size is unknown) and, once finished, the local file at [path].
 */
data class MediaEntry(
    @JvmField val id: String,
    val seriesId: String,
    val episodeKey: String,
    val title: String,
    val type: String,
    val status: DownloadStatus,
    val progress: Float?,
    val path: String?,
)
