/*
 * Groups bitrate, dropped frames and video decoder details; any of them may be null.
 */
package com.jalvarix.zeroandroid.playback

internal data class PlayerStreamStats(
    val bitrateBitsPerSecond: Long?,
    val droppedFrames: Long?,
    val videoDecoderName: String?,
    val videoDecoderHardware: Boolean?
)
