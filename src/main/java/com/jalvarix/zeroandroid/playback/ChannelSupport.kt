package com.jalvarix.zeroandroid.playback

import com.jalvarix.zeroandroid.data.AppContainer

/** Where playback finds channels: the app's catalog, through the container's channel DAO. */
class ChannelRepository(val container: AppContainer)

class ChannelSource(val channelRepository: ChannelRepository)
