package h7

/** R8-shrunk project model: playback statistics (bitrate and dropped frames). */
data class s_2(val bitrateBitsPerSecond: Long?, val droppedFrames: Long?)
