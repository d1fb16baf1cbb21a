package com.jalvarix.zeroandroid.ui

import android.content.Context
import android.util.Log
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.channels.ChannelDao
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
        val type = when (kind) {
            CatalogKind.MOVIE -> "movie"
            CatalogKind.SERIES -> "episode"
            else -> "channel"
        }
        val controller = container.playbackController
        // Films and episodes start where a caller asked, else where they were left (saved progress).
        container.watchProgressRecorder.start()
        val start = starts.remove(streamId) ?: if (kind == CatalogKind.LIVE) 0L else withContext(Dispatchers.IO) {
            container.contentDao.progress(streamId)?.takeIf { !it.watched }?.positionMs ?: 0L
        }
        controller.play(entry.toMediaItem().copy(type = type, kind = type), controller.backend.value, start)
        if (!autoPlay) controller.pause()
    }

    companion object {
        private val starts = java.util.concurrent.ConcurrentHashMap<String, Long>()

        /** The next start of [streamId] begins at [positionMs] instead of its saved progress. */
        fun startAt(streamId: String, positionMs: Long) {
            starts[streamId] = positionMs
        }
    }
}
