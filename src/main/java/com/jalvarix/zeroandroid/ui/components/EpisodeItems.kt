package com.jalvarix.zeroandroid.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.data.model.DownloadStatus
import app.data.model.MediaEntry
import app.data.model.OfflineAction
import com.jalvarix.zeroandroid.data.downloads.OfflineDownloads

/** An episode of a series' download list: [label] names it, [download] is its offline copy. */
class EpisodeItem(@JvmField val id: String, val label: String, val download: MediaEntry)

/** What a row of the download list does to its episode's offline copy: cancel it while it comes in, else remove it. */
class EpisodeActions(private val downloads: OfflineDownloads) {
    fun actionFor(item: EpisodeItem): OfflineAction = when (item.download.status) {
        DownloadStatus.QUEUED, DownloadStatus.DOWNLOADING, DownloadStatus.PAUSED -> OfflineAction.CANCEL
        DownloadStatus.COMPLETED, DownloadStatus.FAILED -> OfflineAction.REMOVE
    }

    suspend fun apply(item: EpisodeItem) = when (actionFor(item)) {
        OfflineAction.CANCEL -> downloads.cancel(item.id)
        OfflineAction.REMOVE -> downloads.remove(item.id)
    }
}

/** The row whose action runs ([running], its episode's id), so that another OK waits for it. */
class EpisodeActionState {
    var running: String? by mutableStateOf(null)
}
