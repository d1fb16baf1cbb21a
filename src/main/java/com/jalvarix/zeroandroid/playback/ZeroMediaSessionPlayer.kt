/*
 * Presents a LibVlcPlayback engine to a Media3 session as a SimpleBasePlayer. Two coroutines start
 * at construction. StateUpdateLoop refreshes on every combined UI-state and position emission, and
 * MetadataLoop refreshes when the current item's id or title changes. refresh stores the snapshot
 * and calls invalidateState, and getState then builds a State from that cached snapshot.
 * Controller commands reach the engine through runOnPlaybackThread, which completes a future when
 * the engine call returns or throws.
 */
package com.jalvarix.zeroandroid.playback

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import com.google.common.collect.ImmutableList
import com.jalvarix.zeroandroid.data.settings.SkipStep
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ZeroMediaSessionPlayer(
    private val owner: LibVlcPlayback,
    scope: CoroutineScope,
    private val mediaRepository: MediaRepository,
    looper: Looper,
    private val callbackHandler: Handler,
    private val titleProvider: () -> String,
) : SimpleBasePlayer(looper) {
    /**
     * Used only to fail the future when callbackHandler rejects a post.
     */
    private val workerHandler = Handler(looper)
    /**
     * Seeded from the flows' current values, so getState has a snapshot before the first loop
     * emission.
     */
    private var playbackState = owner.playbackUiStateFlow.value
    private var positionState = owner.playbackPositionFlow.value
    private var settings = SkipStep.DEFAULT
    /**
     * Both jobs start as soon as the instance is built and run in the given scope.
     */
    private val stateUpdateJob: Job = scope.launch { StateUpdateLoop(this@ZeroMediaSessionPlayer)() }
    private val metadataJob: Job = scope.launch { MetadataLoop(this@ZeroMediaSessionPlayer)() }

    public override fun getState(): State {
        val uiState = playbackState
        val position = positionState
        val media = uiState.item
        val engineState = uiState.stateName
        val error = uiState.errorMessage
        val playing = uiState.isPlaying
        val loading = uiState.isLoading
        val live = uiState.isLive
        val positionMs = position.positionMs
        val durationMs = position.durationMs
        val speed = uiState.playbackSpeed
        val playbackState =
            when {
                // Order matters: a missing item or any error outranks the engine state, so an
                // ended item with an error reports idle.
                media == null || error != null -> Player.STATE_IDLE
                engineState == "Ended" -> Player.STATE_ENDED
                engineState == "Stopped" || engineState == "Idle" -> Player.STATE_IDLE
                // Loading outranks every later engine state, so any other state with isLoading
                // true reports buffering.
                loading || engineState == "Opening" || engineState == "Preparing" -> Player.STATE_BUFFERING
                else -> Player.STATE_READY
            }
        val commands =
            Player.Commands.Builder()
                .apply {
                    add(Player.COMMAND_PLAY_PAUSE)
                    add(Player.COMMAND_STOP)
                    add(Player.COMMAND_GET_CURRENT_MEDIA_ITEM)
                    add(Player.COMMAND_GET_TIMELINE)
                    add(Player.COMMAND_GET_METADATA)
                    add(Player.COMMAND_GET_AUDIO_ATTRIBUTES)
                    add(Player.COMMAND_GET_VOLUME)
                    add(Player.COMMAND_SET_SPEED_AND_PITCH)
                    // Seeking is offered only for items that are not live.
                    if (!live) {
                        add(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)
                        add(Player.COMMAND_SEEK_BACK)
                        add(Player.COMMAND_SEEK_FORWARD)
                    }
                }.build()
        val item = media
        return stateOf(
            State.Builder()
                .apply {
                    setAvailableCommands(commands)
                    // Back and forward use the same step, seconds * 1000. For example, a 10-second
                    // step gives 10000 ms.
                    setSeekBackIncrementMs(settings.seekIncrementMs().toLong())
                    setSeekForwardIncrementMs(settings.seekIncrementMs().toLong())
                    // playWhenReady is true while playing or loading, so a paused engine that is
                    // still loading reports it.
                    setPlayWhenReady(playing || loading, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                    setPlaybackState(playbackState)
                    // isLoading is suppressed in idle and ended states. For example, an errored
                    // item that is still loading reports false.
                    setIsLoading(loading && playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED)
                    setPlaybackParameters(PlaybackParameters(speed))
                    setAudioAttributes(AUDIO_ATTRIBUTES)
                    // A negative engine position is reported as 0.
                    setContentPositionMs(positionMs.coerceAtLeast(0L))
                    if (error != null) {
                        // The error message comes from titleProvider, not the engine's
                        // errorMessage, and the code is unspecified.
                        setPlayerError(PlaybackException(titleProvider(), null, PlaybackException.ERROR_CODE_UNSPECIFIED))
                    }
                    if (item != null) {
                        val itemId = item.id
                        val itemType = item.type
                        val metadataBuilder = MediaMetadata.Builder()
                        metadataBuilder.setTitle(item.title)
                        val uri = item.url
                        metadataBuilder.setArtworkUri(if (uri != null) Uri.parse(uri) else null)
                        metadataBuilder.setExtras(Bundle().apply { putString("itemType", itemType) })
                        val metadata = metadataBuilder.build()
                        val mediaItem =
                            MediaItem.Builder()
                                .setMediaId(itemId)
                                .setMediaMetadata(metadata)
                                .build()
                        // Milliseconds become microseconds, and zero or negative means unknown.
                        // For example, 90000 ms gives 90000000 µs, and 0 gives C.TIME_UNSET.
                        val durationUs = durationMs.takeIf { it > 0 }?.times(1000L) ?: C.TIME_UNSET
                        val mediaData = MediaItemData.Builder(itemId)
                        mediaData.setMediaItem(mediaItem)
                        mediaData.setMediaMetadata(metadata)
                        mediaData.setIsDynamic(live)
                        // Items whose type is "channel", in any letter case, are marked as
                        // placeholders. Live items are marked dynamic.
                        mediaData.setIsPlaceholder(itemType.equals("channel", ignoreCase = true))
                        check(durationUs == C.TIME_UNSET || durationUs >= 0L)
                        mediaData.setDurationUs(durationUs)
                        val playlist = listOf(mediaData.build())
                        // Each entry's uid must be unique. A repeat throws IllegalStateException
                        // before the playlist is set.
                        val uids = HashSet<Any?>()
                        for (index in playlist.indices) {
                            check(uids.add(playlist[index].uid)) { "Duplicate MediaItemData UID in playlist" }
                        }
                        setPlaylist(ImmutableList.copyOf(playlist))
                        // The playlist holds one entry at most, and that entry is current.
                        setCurrentMediaItemIndex(0)
                    }
                },
        )
    }

    /**
     * Only positionMs reaches the engine. The item index and seek command are ignored because the
     * playlist has at most one item.
     */
    override fun handleSeek(mediaItemIndex: Int, positionMs: Long, seekCommand: Int): ListenableFuture<*> = runOnPlaybackThread { owner.seekTo(positionMs) }

    override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> = runOnPlaybackThread { if (playWhenReady) owner.resumeWithAudioFocus() else owner.pauseForAudioFocusOrUser() }

    override fun handleSetPlaybackParameters(playbackParameters: PlaybackParameters): ListenableFuture<*> = runOnPlaybackThread { owner.setPlaybackSpeed(playbackParameters.speed) }

    override fun handleStop(): ListenableFuture<*> = runOnPlaybackThread { owner.applyStop() }

    /**
     * Runs block inline when the caller is already on callbackHandler's looper, and otherwise
     * posts it there. The future completes with Unit, or with the exception block throws. If the
     * post is rejected, for example while the looper is quitting, the future fails with
     * IllegalStateException posted through workerHandler.
     */
    private fun runOnPlaybackThread(block: () -> Unit): ListenableFuture<*> {
        val result = SettableFuture.create<Unit>()
        val command = {
            runCatching(block)
                .fold(result::set, result::setException)
        }
        // Running inline completes the future before it is returned.
        if (Looper.myLooper() == callbackHandler.looper) {
            command()
            return result
        }
        if (!callbackHandler.post(Runnable { command() })) {
            workerHandler.post(
                Runnable {
                    result.setException(IllegalStateException())
                },
            )
        }
        return result
    }

    companion object {
        /**
         * Every State reports these attributes.
         */
        val AUDIO_ATTRIBUTES: AudioAttributes = Media3AudioAttributes.MOVIE
    }

    private fun stateOf(builder: State.Builder): State = builder.build()

    /** The engine this session shows. */
    val engine: LibVlcPlayback get() = owner

    /** Takes the engine's latest state and position, and tells the session's controllers. */
    fun refresh(ui: LibVlcBaseSnapshot = owner.playbackUiStateFlow.value, position: PositionState = owner.playbackPositionFlow.value) {
        playbackState = ui
        positionState = position
        // invalidateState makes the base class call getState again and notify controllers of any
        // differences.
        invalidateState()
    }
}

/** Keeps the session's state on the engine's: every published state and position refreshes it. */
class StateUpdateLoop(private val player: ZeroMediaSessionPlayer) {
    suspend operator fun invoke() {
        // combine emits only after both flows have emitted once, then again on every change of
        // either flow.
        kotlinx.coroutines.flow.combine(player.engine.playbackUiStateFlow, player.engine.playbackPositionFlow) { ui, position -> ui to position }
            .collect { (ui, position) -> player.refresh(ui, position) }
    }
}

/** Refreshes the session's metadata (title, item) when the engine moves to another item. */
class MetadataLoop(private val player: ZeroMediaSessionPlayer) {
    suspend operator fun invoke() {
        // distinctUntilChanged on the id and title pair skips emissions for an unchanged item.
        // refresh() then reads the current UI-state and position values, not this emission.
        player.engine.playbackStateFlow.map { it.item?.id to it.item?.title }.distinctUntilChanged().collect { player.refresh() }
    }
}

/** Where the session looks up what it shows about an item beyond the engine's state. */
class MediaRepository(val titleOf: (String) -> String?)

/** The seek step in milliseconds, as the session offers it for seek back and forward. */
fun com.jalvarix.zeroandroid.data.settings.SkipStep.seekIncrementMs(): Int = seconds * 1000
