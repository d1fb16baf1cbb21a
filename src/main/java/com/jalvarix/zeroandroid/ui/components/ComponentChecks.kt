package com.jalvarix.zeroandroid.ui.components

import app.data.model.MediaItem
import com.jalvarix.zeroandroid.playback.isChannelType

object ComponentChecks {
    /** Whether the player's seek and chapter controls are offered for [item]: not for a live channel. */
    @JvmStatic
    fun isAvailable(item: MediaItem): Boolean = !isChannelType(item.kind) || item.kind.equals("catchup", ignoreCase = true)
}
