package com.jalvarix.zeroandroid.data.channels

import app.data.model.MediaItem
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import com.jalvarix.zeroandroid.data.sources.findEpisode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A live channel of an enabled source's catalog. */
data class Channel(val id: String, val name: String, val url: String?, val group: String?, val logo: String?, val guideId: String?, val sourceId: String, val catchup: String? = null) {
    fun toMediaItem(): MediaItem = MediaItem(id = id, type = "channel", title = name, url = url)
}

/** Reads channels (and the other playable entries) from the catalog the sources imported. */
class ChannelDao(private val container: AppContainer) {
    /** The entries of [kind] of every enabled source, in source and playlist order. */
    suspend fun entries(kind: CatalogKind): List<Channel> = withContext(Dispatchers.IO) {
        val dao = container.contentDao
        dao.listSources().filter { it.enabled }.flatMap { source ->
            dao.items(source.id, kind.key).map { Channel(it.id, it.name, it.url, it.groupTitle, it.logo, it.guideId, source.id, it.catchupSource) }
        }
    }

    /**
     * The entry with [id] among films, channels and series episodes, with its kind; null when
     * there is none. An episode with a complete offline copy plays from that file.
     */
    suspend fun entry(id: String): Pair<Channel, CatalogKind>? = withContext(Dispatchers.IO) {
        listOf(CatalogKind.MOVIE, CatalogKind.LIVE).firstNotNullOfOrNull { kind -> entries(kind).firstOrNull { it.id == id }?.let { it to kind } }
            ?: findEpisode(container.contentDao, id)?.let { (episode, row) ->
                val url = container.downloads().localFile(id)?.let { android.net.Uri.fromFile(it).toString() } ?: episode.url
                Channel(episode.id, episode.title, url, row.name, row.logo, null, row.sourceId) to CatalogKind.SERIES
            }
    }

    /** The live channel with [channelId], or null. */
    suspend fun firstChannel(channelId: String): Channel? = entries(CatalogKind.LIVE).firstOrNull { it.id == channelId }
}
