/*
 * Forwards a playback item to the owner's playItem and returns that call's result unchanged.
 */
package com.jalvarix.zeroandroid.playback

import media.PlaybackItem

class MediaItemHandler(
    private val owner: PlaybackController
) {
    suspend fun run(mediaItem: PlaybackItem): Any? {
        val owner = this.owner
        return owner.playItem(mediaItem)
    }
}
