package com.jalvarix.zeroandroid.playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import app.data.model.MediaItem
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The media3 engine as the player screen drives it: one Media3PlaybackEngine whose player is
 * prepared with each item, and the same PlaybackState and PositionState LibVLC publishes, read
 * from the player's events. A player error is reported as a failure of the item.
 */
class Media3Playback(private val context: Context, private val onFailure: (PlaybackFailure) -> Unit) : Player.Listener {
    val state = MutableStateFlow(PlaybackState())
    val position = MutableStateFlow(PositionState(0L, 0L))
    var engine: Media3PlaybackEngine? = null
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            publishPosition()
            handler.postDelayed(this, 500L)
        }
    }
    private var item: MediaItem? = null
    private var generation = 0L

    val player: Player? get() = engine?.player

    fun play(item: MediaItem, generation: Long, startPositionMs: Long) {
        this.item = item
        this.generation = generation
        val request = item.toPlaybackRequest(startPositionMs)
        val current = engine ?: Media3PlaybackEngine(context, true, Looper.getMainLooper(), request).also {
            engine = it
            it.player.addListener(this)
        }
        state.value = PlaybackState(item = item, status = "Opening", isLoading = true, playbackGeneration = generation, decoderLabel = "media3")
        current.prepareItem(request, VideoCompatibilityMode.FULL_HD_1080P, autoPlay = true, startPaused = false)
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    fun pause() {
        engine?.player?.playWhenReady = false
    }

    fun resume() {
        engine?.player?.playWhenReady = true
    }

    fun seekTo(positionMs: Long) {
        engine?.player?.seekTo(positionMs)
        publishPosition()
    }

    /** Selects [option]'s track (by group and index), or clears the type's override for Auto and Off. */
    fun select(option: TrackOption) {
        val player = engine?.player ?: return
        val type = if (option.trackType == 1) C.TRACK_TYPE_AUDIO else C.TRACK_TYPE_TEXT
        val builder = player.trackSelectionParameters.buildUpon().clearOverridesOfType(type)
        builder.setTrackTypeDisabled(type, option.kind == TrackOptionKind.Off)
        val group = option.group
        val index = option.groupIndex
        if (group != null && index != null) builder.setOverrideForType(TrackSelectionOverride(group, index))
        player.trackSelectionParameters = builder.build()
    }

    fun release() {
        handler.removeCallbacks(ticker)
        val current = engine ?: return
        engine = null
        current.player.removeListener(this)
        runCatching { current.releasePlayer(current.player, current.currentItem, current.playbackConfig) }
            .exceptionOrNull()?.let { Log.w("Media3PlaybackEngine", "release failed (${it.errorSummary})") }
        state.value = PlaybackState()
        position.value = PositionState(0L, 0L)
    }

    private fun publishPosition() {
        val player = engine?.player ?: return
        val duration = player.duration.takeIf { it != C.TIME_UNSET && it > 0L } ?: 0L
        position.value = PositionState(player.currentPosition.coerceAtLeast(0L), duration)
    }

    override fun onEvents(player: Player, events: Player.Events) {
        val item = item ?: return
        val status = when {
            player.playerError != null -> "Error"
            player.playbackState == Player.STATE_BUFFERING -> "Buffering"
            player.playbackState == Player.STATE_ENDED -> "Ended"
            player.playbackState == Player.STATE_IDLE -> "Idle"
            player.isPlaying -> "Playing"
            else -> "Paused"
        }
        val video = player.videoSize.takeIf { it.width > 0 && it.height > 0 }
        publishPosition()
        state.value = state.value.copy(
            item = item,
            status = status,
            message = player.playerError?.let { "media3 couldn't play this stream (${it.errorCodeName})." },
            isPlaying = player.isPlaying,
            isLoading = player.playbackState == Player.STATE_BUFFERING,
            isSeekable = player.isCurrentMediaItemSeekable && !item.kind.equals("channel", true),
            positionMs = position.value.positionMs,
            durationMs = position.value.durationMs,
            resolution = video?.let { "${it.width}x${it.height}" } ?: "Unknown",
            trackInfo = trackInfoOf(player.currentTracks),
            playbackSpeed = player.playbackParameters.speed,
        )
    }

    override fun onPlayerError(error: PlaybackException) {
        val item = item ?: return
        onFailure(PlaybackFailure(ErrorKind.SOURCE, item.id, generation, 0L, 0L, 0L, error.errorCodeName, null))
    }

    /** The audio and text groups as track options: Auto first (and Off for subtitles), then each track. */
    private fun trackInfoOf(tracks: Tracks): TrackInfo {
        fun options(type: Int, trackType: Int, prefix: String): List<TrackOption> {
            val groups = tracks.groups.filter { it.type == type }
            val anySelected = groups.any { it.isSelected }
            val list = arrayListOf(TrackOption("$prefix:auto", TrackOptionKind.Auto, "Auto", "Use stream default", trackType, selected = !anySelected && trackType == 1))
            if (trackType == 3) list += TrackOption("$prefix:off", TrackOptionKind.Off, "Off", "Disable subtitles", trackType, trackId = -1, selected = !anySelected)
            groups.forEach { group ->
                for (index in 0 until group.length) {
                    val format = group.getTrackFormat(index)
                    val name = format.label ?: format.language?.let { java.util.Locale(it).getDisplayLanguage(java.util.Locale.ENGLISH) } ?: "Track ${list.size}"
                    list += TrackOption(
                        "$prefix:${format.id}", TrackOptionKind.Track, name, name, trackType, list.size, group.isTrackSelected(index),
                        TrackDetails(format.language, format.label, emptyList(), format.channelCount.takeIf { it > 0 }, null, null, list.size),
                        index, group.mediaTrackGroup,
                    )
                }
            }
            return list
        }
        val video = tracks.groups.firstOrNull { it.type == C.TRACK_TYPE_VIDEO }?.takeIf { it.length > 0 }?.getTrackFormat(0)
        return TrackInfo(
            options(C.TRACK_TYPE_AUDIO, 1, "audio"), options(C.TRACK_TYPE_TEXT, 3, "subtitles"),
            video?.let { listOfNotNull(it.codecs, it.sampleMimeType).firstOrNull() } ?: "Unknown",
            video?.width?.takeIf { it > 0 }, video?.height?.takeIf { it > 0 }, video?.frameRate?.takeIf { it > 0 },
            PlaybackFormat.resolutionLabel(video?.height?.takeIf { it > 0 }), PlaybackFormat.frameRateLabel(video?.frameRate), null, video?.sampleMimeType,
        )
    }
}
