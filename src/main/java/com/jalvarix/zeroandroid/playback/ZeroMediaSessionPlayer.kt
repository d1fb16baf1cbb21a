package com.jalvarix.zeroandroid.playback

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.jalvarix.zeroandroid.data.settings.SkipStep
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ZeroMediaSessionPlayer(
    private val owner: LibVlcPlayback,
    scope: CoroutineScope,
    private val mediaRepository: MediaRepository,
    looper: Looper,
    private val callbackHandler: Handler,
    private val titleProvider: () -> String,
) : b3.s1(looper) {
    private val workerHandler = Handler(looper)
    private var playbackState = owner.uiStateFlow.value
    private var positionState = owner.positionStateFlow.value
    private var settings = SkipStep.DEFAULT
    private val stateUpdateJob: Job = scope.launch { StateUpdateLoop(this@ZeroMediaSessionPlayer) }
    private val metadataJob: Job = scope.launch { MetadataLoop(this@ZeroMediaSessionPlayer) }

    /**
     * Built only from the cached UI and position snapshots, so it reflects the last collected
     * values rather than the engine right now.
     */
    override fun Z0(): b3.r1_2 {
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
        // Player states: 1 idle, 2 buffering, 3 ready, 4 ended.
        val playbackState =
            when {
                // Order matters: a missing item or any error outranks the engine state, so an
                // ended item with an error reports idle (1).
                media == null || error != null -> 1
                engineState == "Ended" -> 4
                engineState == "Stopped" || engineState == "Idle" -> 1
                loading || engineState == "Opening" || engineState == "Preparing" -> 2
                else -> 3
            }
        val commands =
            b3.z0_2()
                .apply {
                    a.a(1)
                    a.a(3)
                    a.a(16)
                    a.a(17)
                    a.a(18)
                    a.a(21)
                    a.a(22)
                    a.a(13)
                    // These extra commands are offered only for live items.
                    if (live) {
                        a(5)
                        a(11)
                        a(12)
                    }
                }.c()
        val item = media
        return b3.r1_2(
            b3.q1_2()
                .apply {
                    a = commands
                    g = settings.seekIncrementMs().toLong()
                    h = settings.seekIncrementMs().toLong()
                    // A loading item counts as playing here, not only one that is actually
                    // playing.
                    b = playing || loading
                    c = 1
                    d = playbackState
                    // Loading is reported only while buffering or ready; idle and ended never show
                    // it.
                    f = loading && playbackState != 1 && playbackState != 4
                    j = b3.y0_2(speed)
                    l = AUDIO_ATTRIBUTES
                    // Negative positions are clamped to 0.
                    C = positionMs.coerceAtLeast(0L)
                    if (error != null) {
                        e = b3.x0_2(titleProvider(), null, 1000)
                    }
                    if (item != null) {
                        val itemId = item.id
                        val itemType = item.itemType
                        val metadataBuilder = b3.q0_2()
                        metadataBuilder.a = item.title
                        val uri = item.uri
                        metadataBuilder.n = if (uri != null) Uri.parse(uri) else null
                        metadataBuilder.J = Bundle().apply { putString("itemType", itemType) }
                        val metadata = b3.r0_2(metadataBuilder)
                        val mediaItem =
                            b3.o0_2(
                                itemId,
                                b3.e0(b3.c0()),
                                null,
                                b3.h0_2(b3.g0_2()),
                                metadata,
                                b3.k0_2.d,
                            )
                        // -9_223_372_036_854_775_807 marks an unknown duration.
                        val durationUs = durationMs.takeIf { it > 0 }?.times(1000L) ?: -9_223_372_036_854_775_807
                        val mediaData = b3.j1_2(itemId)
                        mediaData.c = mediaItem
                        mediaData.d = metadata
                        mediaData.j = live
                        mediaData.k = itemType.equals("channel", ignoreCase = true)
                        // This holds by construction: the value is either the unknown marker or a
                        // positive product, e.g. 1_500 ms gives 1_500_000 us.
                        v8.e_2.i(durationUs == -9_223_372_036_854_775_807 || durationUs >= 0L)
                        mediaData.m = durationUs
                        val playlist = f0.c_2.o(b3.k1_2(mediaData))
                        val uids = HashSet<Any?>()
                        for (index in playlist.indices) {
                            // Every playlist entry must carry a distinct UID, or this check fails.
                            v8.e_2.h("Duplicate MediaItemData UID in playlist", uids.add(playlist[index].a))
                        }
                        u = com.google.common.collect.q0_2.k(playlist)
                        v = b3.n1_2(u)
                        w = null
                        x = null
                        z = 0
                    }
                },
        )
    }

    override fun a1(positionMs: Long): ListenableFuture<*> = runOnPlaybackThread { owner.applySeek(this, positionMs) }

    override fun b1(playWhenReady: Boolean): ListenableFuture<*> = runOnPlaybackThread { owner.applySetPlayWhenReady(this, playWhenReady) }

    override fun c1(playbackParameters: b3.y0_2): ListenableFuture<*> = runOnPlaybackThread { owner.applyPlaybackParameters(this, playbackParameters) }

    override fun d1(): ListenableFuture<*> = runOnPlaybackThread { owner.applyStop() }

    /**
     * Runs inline when already on the callback looper, otherwise posts; a throwing block fails the
     * future instead of throwing to the caller.
     */
    private fun runOnPlaybackThread(block: () -> Unit): ListenableFuture<*> {
        val result = SettableFuture.create<Unit>()
        val command = {
            runCatching(block)
                .fold(result::set, result::setException)
        }
        if (Looper.myLooper() == callbackHandler.looper) {
            command()
            return result
        }
        // Handler.post returns false when the looper is quitting; the future is then failed with
        // IllegalStateException through workerHandler.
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
        val AUDIO_ATTRIBUTES = b3.f_2(3, 0, 1, 1, 0, false, true)
    }
}
