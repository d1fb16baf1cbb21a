/*
 * Value naming which owner asks to seek to which boundary of one chapter.
 */
package com.jalvarix.zeroandroid.playback

data class PlaybackChapterSeekRequest(
    val owner: SeekOwner,
    val chapterId: String,
    val boundary: SeekBoundary,
)
