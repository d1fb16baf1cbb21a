package com.jalvarix.zeroandroid.data.sync

import com.jalvarix.zeroandroid.playback.LibVlcPlayback

/** Cancels a scheduled task by id; kind 9 cancels a stop that LibVlcPlayback posted. */
class IndexedCallback(private val kind: Int, private val target: Any) {
    fun cancel(id: Int) {
        when (kind) {
            9 -> (target as LibVlcPlayback).mainHandler.removeCallbacksAndMessages(id)
        }
    }
}
