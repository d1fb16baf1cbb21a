/*
 * Records which live channel version was picked and why.
 */
package com.jalvarix.zeroandroid.playback

data class LiveChannelVersionChoice(
    val channelId: String,
    val reason: ChannelVersionReason,
)
