package com.jalvarix.zeroandroid.data.trailers

import app.data.model.MediaItem
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.playback.PlaybackController
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/** How trailers start: playing, or paused on their first picture. */
data class TrailerSettings(val autoplay: Boolean = true)

/**
 * The series screen's trailers and its remembered choice: the trailer URL a series row carries,
 * and per series the episode key chosen last in this run.
 */
class Trailers(private val container: AppContainer) {
    private val chosen = ConcurrentHashMap<String, String>()
    private val settings = MutableStateFlow(TrailerSettings())

    /** The episode key chosen last for [seriesId] in this run, or null. */
    fun resolveTrailerKey(seriesId: String): String? = chosen[seriesId]

    fun rememberKey(seriesId: String, key: String) {
        chosen[seriesId] = key
    }

    fun settingsFlow(): Flow<TrailerSettings> = settings

    /** The trailer URL of series row [seriesId] (an http address the playlist gave it), or null. */
    suspend fun trailerUrl(seriesId: String): String? = withContext(Dispatchers.IO) {
        container.contentDao.findItem(seriesId)?.url?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
    }
}

/** Plays trailers on the app's player, as items of type "trailer". */
class TrailerPlayer(private val controller: PlaybackController) {
    /** The player's session, which names what plays. */
    val session get() = controller.sessionState

    fun idOf(url: String) = "trailer:$url"

    /** Plays [url] (paused at its start without [autoplay]); the player screen shows it over the app. */
    fun play(url: String, title: String, autoplay: Boolean) {
        controller.play(MediaItem(id = idOf(url), type = "trailer", title = title, url = url), controller.backend.value)
        if (!autoplay) controller.pause()
    }

    /** Stops the player if it plays a trailer. */
    fun stopAny() {
        if (controller.sessionState.value.request?.type == "trailer") controller.stopPlayback()
    }
}
