/*
 * Loads the first channel matching channelId through the repository's DAO, as a nullable Channel.
 */
package com.jalvarix.zeroandroid.playback

internal class ChannelLookup(
    private val source: ChannelSource,
    private val channelId: String
) {
    suspend fun lookup(): com.jalvarix.zeroandroid.data.channels.Channel? =
        source.channelRepository.container.channelDao.firstChannel(channelId)
}
