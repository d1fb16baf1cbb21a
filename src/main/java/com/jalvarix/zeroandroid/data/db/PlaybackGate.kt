package com.jalvarix.zeroandroid.data.db

import com.jalvarix.zeroandroid.playback.Media3AttemptToken

/** Whether the item of an attempt may play now; asked once its player is installed. */
fun interface PlaybackGate {
    operator fun invoke(token: Media3AttemptToken): Boolean
}
