/*
 * Starts playback of the current video URL, with the optional audio URL, through the owner. It
 * does nothing when no video is set. On any thrown failure it clears shouldPlay and reports false
 * to the latest playing callback.
 */
package com.jalvarix.zeroandroid.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

suspend fun PlayMediaPairEffect(
    videoUrl: MutableState<String?>,
    owner: PlaybackOwner,
    audioUrl: MutableState<String?>,
    shouldPlay: MutableState<Boolean>,
    latestOnPlayingChanged: State<(Boolean) -> Unit>,
) {
    val video = videoUrl.value ?: return
    val playResult = runCatching { owner.play(video, audioUrl.value) }
    if (playResult.isFailure) {
        shouldPlay.value = false
        latestOnPlayingChanged.value(false)
    }
}
