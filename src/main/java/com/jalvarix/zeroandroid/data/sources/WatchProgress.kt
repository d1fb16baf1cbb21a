package com.jalvarix.zeroandroid.data.sources

import com.jalvarix.zeroandroid.data.db.WatchProgressEntity
import com.jalvarix.zeroandroid.playback.PlaybackController
import com.jalvarix.zeroandroid.playback.PlaybackState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The player's state as the series screen reads it. */
class PlaybackStateAccess(private val controller: PlaybackController) {
    fun state(): StateFlow<PlaybackState> = controller.state
}

/**
 * Saves how far films and episodes have been watched while they play: every few seconds, when
 * another item starts and when playback stops. An item seen to [WATCHED_FRACTION] of its length,
 * or to its end, counts as watched.
 */
class WatchProgressRecorder(
    private val controller: PlaybackController,
    private val contentDao: () -> ContentDao,
    private val scope: CoroutineScope,
) {
    private var started = false
    private var pending: WatchProgressEntity? = null
    private var savedAt = 0L

    @Synchronized
    fun start() {
        if (started) return
        started = true
        scope.launch {
            combine(controller.sessionState, controller.position, controller.state) { session, position, state -> Triple(session.request, position, state) }
                .collect { (request, position, state) ->
                    val last = pending
                    // Another item or none: what the previous one reached is kept.
                    if (last != null && last.id != request?.id) {
                        save(last)
                        pending = null
                    }
                    if (request == null || request.type !in RECORDED_TYPES || state.item?.id != request.id) return@collect
                    val ended = state.status == "Ended"
                    val duration = maxOf(position.durationMs, state.durationMs)
                    if (position.positionMs <= 0 && !ended) return@collect
                    val entry = WatchProgressEntity().apply {
                        id = request.id
                        positionMs = position.positionMs
                        durationMs = duration
                        watched = ended || duration > 0 && position.positionMs >= duration * WATCHED_FRACTION
                        updatedAt = System.currentTimeMillis()
                    }
                    pending = entry
                    if (ended || entry.updatedAt - savedAt >= SAVE_INTERVAL_MS) save(entry)
                }
        }
    }

    private suspend fun save(entry: WatchProgressEntity) {
        savedAt = entry.updatedAt
        withContext(Dispatchers.IO) { contentDao().saveProgress(entry) }
    }

    companion object {
        val RECORDED_TYPES = setOf("movie", "episode")
        const val WATCHED_FRACTION = 0.9
        const val SAVE_INTERVAL_MS = 5_000L
    }
}
