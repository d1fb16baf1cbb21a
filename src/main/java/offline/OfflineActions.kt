package offline

import app.data.model.DownloadStatus
import app.data.model.MediaEntry
import app.data.model.OfflineAction
import app.data.model.OfflineDownloadAction
import app.data.model.OfflineDownloadActions

fun downloadButtonTag(seriesId: String, episodeKey: String) = "series-options:$seriesId:download:$episodeKey"

fun removeDownloadTag(seriesId: String, episodeKey: String) = "series-options:$seriesId:remove-download:$episodeKey"

/**
 * The download buttons of an episode with [download] (null: none yet): the state button, and
 * cancel while it runs or remove once it finished or failed.
 */
fun offlineActionsFor(download: MediaEntry?): OfflineDownloadActions? = when (download?.status) {
    null -> OfflineDownloadActions(OfflineDownloadAction.NOT_DOWNLOADED, null)
    DownloadStatus.QUEUED, DownloadStatus.DOWNLOADING, DownloadStatus.PAUSED -> OfflineDownloadActions(OfflineDownloadAction.DOWNLOADING, OfflineAction.CANCEL)
    DownloadStatus.FAILED -> OfflineDownloadActions(OfflineDownloadAction.FAILED, OfflineAction.REMOVE)
    DownloadStatus.COMPLETED -> OfflineDownloadActions(OfflineDownloadAction.DOWNLOADED, OfflineAction.REMOVE)
}
