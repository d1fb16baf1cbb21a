package com.jalvarix.zeroandroid.playback

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.session.MediaController
import app.data.model.MediaItem
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The media3 engine as the player screen drives it: ZeroPlaybackService plays each item on its
 * own thread, and this side follows the service's MediaSession through a MediaController on the
 * main thread, publishing the same PlaybackState and PositionState LibVLC publishes. A player
 * error is reported as a failure of the item.
 */
class Media3Playback(
    private val context: Context,
    private val owner: PlaybackController,
    private val onFailure: (PlaybackFailure) -> Unit,
    private val onServiceStop: (ZeroPlaybackService, PlaybackToken) -> Unit,
) : Player.Listener {
    val state = MutableStateFlow(PlaybackState())
    val position = MutableStateFlow(PositionState(0L, 0L))
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            publishPosition()
            handler.postDelayed(this, 500L)
        }
    }
    private var item: MediaItem? = null
    private var generation = 0L
    private var pending: Pair<MediaItem, Long>? = null
    private var service: ZeroPlaybackService? = null
    private var connecting: ListenableFuture<MediaController>? = null
    private var waiting: Job? = null
    private var collecting: Job? = null

    /** The controller of the service's session, once connected: the screen shows its picture. The owner keeps it. */
    val controller: MediaController? get() = owner.controller

    /** What the screen's controller follows: the service's player by owner and epoch, once it has one. */
    var output = Media3ControllerOutput.EMPTY
        private set
    private var connections = 0L
    private val extrasListener = object : MediaController.Listener {
        override fun onExtrasChanged(controller: MediaController, extras: android.os.Bundle) = follow(controller, extras)
    }

    private fun follow(controller: MediaController, extras: android.os.Bundle) {
        output = Media3ControllerOutput(
            media.MediaControllerHandle(controller), connections,
            extras.getLong(ZeroPlaybackService.OWNER_INSTANCE_ID),
            extras.getLong(ZeroPlaybackService.PLAYER_EPOCH).takeIf { extras.getBoolean(ZeroPlaybackService.OUTPUT_AVAILABLE) } ?: 0L,
        )
        controller.let(::publishState)
    }

    /** The session of the service this side follows; null until one runs. */
    val serviceToken get() = service?.sessionToken

    /** False while the screen is out of sight: the service then counts how long it plays unseen. */
    var onScreen = true

    val player: Player? get() = controller

    fun play(item: MediaItem, generation: Long, startPositionMs: Long) {
        this.item = item
        this.generation = generation
        state.value = PlaybackState(item = item, status = "Opening", isLoading = true, playbackGeneration = generation, decoderLabel = "media3")
        pending = item to startPositionMs
        connect()
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    /** Starts the service if it does not run yet, connects to its session, then hands it the pending item. */
    private fun connect() {
        val running = ZeroPlaybackService.running.value?.takeIf { it.application === context.applicationContext }
        if (running == null) {
            if (waiting == null) {
                context.startService(Intent(context, ZeroPlaybackService::class.java))
                waiting = scope.launch {
                    ZeroPlaybackService.running.filterNotNull().first { it.application === context.applicationContext }
                    waiting = null
                    connect()
                }
            }
            return
        }
        if (service !== running) {
            releaseController()
            service = running
            scope.launch { running.stoppedRequests.collect { token -> if (service === running) onServiceStop(running, token) } }
        }
        if (controller == null && connecting == null && onScreen) {
            val future = MediaController.Builder(context, running.sessionToken)
                .setConnectionHints(ZeroPlaybackService.uiConnectionHints())
                .setListener(extrasListener)
                .setApplicationLooper(Looper.getMainLooper())
                .buildAsync()
            connecting = future
            future.addListener({
                if (connecting !== future) return@addListener
                connecting = null
                runCatching { future.get() }.onSuccess { connected ->
                    owner.controller = connected
                    connections++
                    follow(connected, connected.sessionExtras)
                    connected.volume = if (owner.muted.value) 0f else 1f
                    connected.addListener(this)
                    // The controller's events reach the owner through its session flow (ControllerFlowCollector).
                    if (collecting == null) collecting = scope.launch { ControllerFlowCollector(owner).run() }
                }.onFailure { Log.w("Media3Playback", "no controller for the playback service (${it.errorSummary})") }
            }, handler::post)
        }
        pending?.let { (next, startPositionMs) ->
            pending = null
            running.play(next, generation, startPositionMs)
        }
    }

    /** The screen went out of sight (false) or came back (true); the service's session is let go meanwhile. */
    fun setVisible(visible: Boolean) {
        onScreen = visible
        if (!visible) releaseController() else if (item != null) connect()
    }

    private fun releaseController() {
        connecting?.let(MediaController::releaseFuture)
        connecting = null
        controller?.let {
            it.removeListener(this)
            scope.launch { ControllerReleaseJob(owner, it).run() }
        }
        output = Media3ControllerOutput.EMPTY
    }

    fun pause() {
        controller?.playWhenReady = false
    }

    fun resume() {
        controller?.playWhenReady = true
    }

    fun seekTo(positionMs: Long) {
        controller?.seekTo(positionMs)
        publishPosition()
    }

    /** Selects [option]'s track (by group and index), or clears the type's override for Auto and Off. */
    fun select(option: TrackOption) {
        val player = controller ?: return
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
        waiting?.cancel()
        waiting = null
        pending = null
        if (item != null) service?.stop(generation)
        item = null
        releaseController()
        state.value = PlaybackState()
        position.value = PositionState(0L, 0L)
    }

    /** Lets go of the service for good (the app's controller ends). */
    fun close() {
        release()
        scope.cancel()
    }

    private fun publishPosition() {
        val player = controller ?: return
        val duration = player.duration.takeIf { it != C.TIME_UNSET && it > 0L } ?: 0L
        position.value = PositionState(player.currentPosition.coerceAtLeast(0L), duration)
    }

    override fun onEvents(player: Player, events: Player.Events) {
        owner.sessionState.controllerEvents.tryEmit(events)
    }

    /** The chapters the service read from [requestId]'s stream. */
    fun chapters(requestId: String): List<Chapter> =
        service?.chapters?.value?.takeIf { it.source?.requestId == requestId }?.chapters.orEmpty()

    /** Publishes the state of [player], the screen's controller. */
    fun publishState(player: Player) {
        val item = item ?: return
        // Until the service has a player for it, its session shows an idle one: nothing to publish.
        if (!output.isActive) return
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
            hdrFormat = com.jalvarix.zeroandroid.data.quality.StreamQuality.hdrFormatOf(
                player.currentTracks.groups.firstOrNull { it.type == C.TRACK_TYPE_VIDEO && it.length > 0 }?.getTrackFormat(0),
            ),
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
