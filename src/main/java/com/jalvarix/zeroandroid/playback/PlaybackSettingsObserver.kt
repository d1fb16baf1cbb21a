package com.jalvarix.zeroandroid.playback

import android.database.ContentObserver
import android.os.Handler
import kotlinx.coroutines.launch

/** Starts the watcher's job when its setting turns on and cancels it when the setting turns off. */
class PlaybackSettingsObserver(
    val session: PlaybackSession,
    handler: Handler,
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        val watcher = session.watcher
        val visible = watcher.supplier()
        val wasVisible = watcher.lastValue
        watcher.lastValue = visible
        if (visible != true) {
            watcher.job?.cancel()
            watcher.job = null
            return
        }
        // Only a change from an explicit false starts a new job; a null earlier value or a
        // repeated true leaves the running job as is.
        if (wasVisible != false) return
        watcher.job?.cancel()
        watcher.job = watcher.scope.launch { SettingsRefresh(watcher).run() }
    }
}
