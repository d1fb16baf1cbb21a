package com.jalvarix.zeroandroid.playback

import com.jalvarix.zeroandroid.data.channels.Channel
import com.jalvarix.zeroandroid.data.channels.ChannelDao
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import com.jalvarix.zeroandroid.data.sources.DuplicateCandidate
import com.jalvarix.zeroandroid.data.sources.PlaylistStream

/** Loads the live streams of the enabled playlists from the catalog for duplicate failover. */
class PlaylistStreamRepository(private val channels: ChannelDao) {
    suspend fun loadPlaylist(id: String): PlaylistStream? = channels.firstChannel(id)?.let(::streamOf)

    /** The streams [incoming] is compared with: the live channels of every enabled playlist. */
    suspend fun loadPlaylistItems(incoming: PlaylistStream): List<PlaylistStream> =
        channels.entries(CatalogKind.LIVE).map(::streamOf)

    /** The guide id that lists the programmes of stream [id], or null. */
    suspend fun fetchGuide(id: String): String? = channels.firstChannel(id)?.guideId

    private fun streamOf(channel: Channel) =
        PlaylistStream(channel.id, channel.sourceId, channel.name, channel.url, guideId = channel.guideId)
}

/** Where failover looks for the duplicates of a stream that failed. */
class PlaylistSource(val repository: PlaylistStreamRepository)

/** A stream that failed to play; [playlistId] is the stream's id. */
data class PlaylistFailure(val playlistId: String)

/** The failed stream, the streams that can stand in for it, best first, and its guide id. */
data class DuplicateResolution(val incoming: PlaylistStream, val duplicates: List<DuplicateCandidate>, val guideId: String?)
