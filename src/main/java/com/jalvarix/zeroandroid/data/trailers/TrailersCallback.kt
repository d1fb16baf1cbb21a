package com.jalvarix.zeroandroid.data.trailers

import android.util.Log

/** Told a player's audio session id; kind 4 records it for the audio effects of the session. */
class TrailersCallback(private val kind: Int) : (Int) -> Unit {
    @Volatile var audioSessionId = 0

    override fun invoke(sessionId: Int) {
        if (kind == 4) {
            audioSessionId = sessionId
            Log.i("ZeroMedia3", "audio session $sessionId")
        }
    }
}
