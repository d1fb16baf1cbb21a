/*
 * Saves the chosen channel for one key in a channel group, running the store write on the store's
 * own dispatcher so any coroutine can call it.
 */
package com.jalvarix.zeroandroid.playback

import com.jalvarix.zeroandroid.data.sources.ChannelGroup
import kotlinx.coroutines.withContext

class ChannelGroupUpdateCoroutine(
    private val owner: PlaybackChannelGroups,
    private val group: ChannelGroup,
    private val key: String,
    private val channelId: String,
) {
    suspend operator fun invoke() {
        val store = owner.services.dataSources.channelGroupStore
        withContext(store.dispatcher) {
            store.updateGroupChannel(group.id, key, channelId)
        }
    }
}
