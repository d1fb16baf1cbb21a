package com.jalvarix.zeroandroid.ui.remote

import androidx.media3.ui.PlayerView
import org.videolan.libvlc.util.VLCVideoLayout

/** The video views on screen that the phone remote's screen mirror can draw from. */
object RemoteViewRegistry {
    @Volatile var activeVlcLayout: VLCVideoLayout? = null

    /** media3 player views by player key. */
    val playerViews: MutableMap<String, PlayerView> = java.util.concurrent.ConcurrentHashMap()
}
