/*
 * Plays a video together with a sound track that comes as a separate stream. PlaybackOwner builds
 * its ExoPlayer lazily and merges the two sources. The composable keeps one owner per composition
 * and releases its player when it leaves. PlayMediaPairEffect runs again whenever either URL
 * changes, and a control-less PlayerView shows while shouldPlay holds.
 */
package com.jalvarix.zeroandroid.ui.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.ui.PlayerView

/**
 * A player of its own for a video whose sound comes as a separate stream, as trailers give them:
 * media3 plays the two merged.
 */
class PlaybackOwner(private val context: Context) {
    var player: ExoPlayer? = null
        private set

    fun play(videoUrl: String, audioUrl: String?) {
        // Reuses the existing player and builds one only on the first call, so a later play just
        // swaps the source.
        val exo = player ?: ExoPlayer.Builder(context).build().also { player = it }
        val factory = DefaultMediaSourceFactory(context)
        val video = factory.createMediaSource(MediaItem.fromUri(videoUrl))
        // With no audio URL the video plays alone; otherwise MergingMediaSource plays both tracks
        // together.
        exo.setMediaSource(audioUrl?.let { MergingMediaSource(video, factory.createMediaSource(MediaItem.fromUri(it))) } ?: video)
        exo.prepare()
        exo.playWhenReady = true
    }

    fun release() {
        // Clearing the field means a later play builds a fresh player.
        player?.release()
        player = null
    }
}

/** Plays [videoUrl] with the sound of [audioUrl] (PlayMediaPairEffect); [onPlayingChanged] hears false when it can't. */
@Composable
fun MediaPairPlayer(videoUrl: String?, audioUrl: String?, onPlayingChanged: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val owner = remember { PlaybackOwner(context) }
    val video = remember { mutableStateOf<String?>(null) }.apply { value = videoUrl }
    val audio = remember { mutableStateOf<String?>(null) }.apply { value = audioUrl }
    val shouldPlay = remember { mutableStateOf(true) }
    val latestOnPlayingChanged = rememberUpdatedState(onPlayingChanged)
    LaunchedEffect(videoUrl, audioUrl) { PlayMediaPairEffect(video, owner, audio, shouldPlay, latestOnPlayingChanged) }
    DisposableEffect(owner) { onDispose { owner.release() } }
    // Update hands the view the owner's current player, which stays null until play first runs.
    if (shouldPlay.value) AndroidView({ PlayerView(it).apply { useController = false } }, modifier, update = { it.player = owner.player })
}
