package com.jalvarix.zeroandroid.data.sources

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** A channel group asked for by name: the id of one of its channels. */
data class SourceGroup(val name: String)

/** A channel group as the store keeps it: its id (the stream identity its versions share). */
data class ChannelGroup(val id: String)

/**
 * The versions of one live channel: the streams that stand for it in several playlists or
 * qualities, the one asked for first, then the others as the failover ranking orders them.
 */
data class LiveChannelGroup(val id: String, val versions: List<PlaylistStream>)

/** The version of each channel group that the viewer picked, kept on the device. */
class ChannelGroupStore(context: Context) {
    private val prefs = context.getSharedPreferences("channel_groups", Context.MODE_PRIVATE)

    /** Where the store's reads and writes run. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    fun updateGroupChannel(groupId: String, key: String, channelId: String) {
        prefs.edit().putString("$groupId|$key", channelId).commit()
    }

    fun groupChannel(groupId: String, key: String): String? = prefs.getString("$groupId|$key", null)
}
