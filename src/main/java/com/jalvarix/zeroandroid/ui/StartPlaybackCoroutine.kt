package com.jalvarix.zeroandroid.ui

import android.content.Context
import android.util.Log
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.channels.ChannelDao
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import kotlinx.coroutines.CoroutineScope

/**
 * Starts playback of catalog entry [streamId] (a film, or a channel) on the engine the player uses
 * now; without [autoPlay] it opens paused, as a preview. [stateName] names the screen state that
 * asked, for the log.
 */
class StartPlaybackCoroutine(
    private val streamId: String,
    private val context: Context,
    private val autoPlay: Boolean,
    private val container: AppContainer,
    private val stateName: String?,
) : suspend (CoroutineScope) -> Unit {
    /** The form Java callers use, with the completion the coroutine builder passes as null. */
    constructor(streamId: String, context: Context, autoPlay: Boolean, container: AppContainer, stateName: String?, completion: Any?) :
        this(streamId, context, autoPlay, container, stateName)

    override suspend fun invoke(scope: CoroutineScope) {
        val (entry, kind) = ChannelDao(container).entry(streamId) ?: run {
            Log.w("StartPlayback", "No catalog entry $streamId for $stateName")
            return
        }
        val type = if (kind == CatalogKind.MOVIE) "movie" else "channel"
        val controller = container.playbackController
        controller.play(entry.toMediaItem().copy(type = type, kind = type), controller.backend.value)
        if (!autoPlay) controller.pause()
    }
}
