package model

import app.data.model.OfflineDownloadAction

/** How far an item has been watched (the catalog's progress record). */
typealias WatchProgress = app.data.model.WatchProgress

/** Where an episode's offline copy is. */
typealias OfflineDownloadState = OfflineDownloadAction

/** A series as the details screen opens it: catalog row [id] of playlist [source]. */
data class SeriesSelection(
    val id: String,
    val title: String,
    val source: String,
    val posterKey: String? = null,
    val externalId: String? = null,
)

/** The series opened from the browse grid; the details screen starts from it. */
typealias MediaItem = SeriesSelection

/** Where the viewer left a series: episode content id [contentId] ("episode:<key>"), at [positionMs], [progress] of the way. */
data class ContentItemHolder(val contentId: String, val progress: Float, val positionMs: Long) {
    val id: String get() = contentId
}

/** What the browse screen knows of a series when it opens it: where the viewer left it, if known. */
data class MediaDetail(val resume: ContentItemHolder? = null)

/** The resume point of a show, as the season pages read its id. */
typealias ShowKey = ContentItemHolder

/** A copy of the series in another playlist, with its catalog row and playlist name. */
data class SeriesVersion(val rowId: String, val sourceId: String, val sourceName: String)

/** The series' copies in the enabled playlists ([versions] lists them when there is more than one). */
data class VersionOptions(val versions: List<SeriesVersion>, val versionCount: Int, val sourceCount: Int) {
    companion object {
        val EMPTY = VersionOptions(emptyList(), 0, 0)
    }
}

/** What the player's state says about where it plays. */
object PlaybackStates {
    /** The app plays on this device only: it has no cast target. */
    @Suppress("UNUSED_PARAMETER")
    fun isCasting(state: Any?): Boolean = false
}
