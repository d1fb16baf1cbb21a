/*
 * Keeps one MediaSession alive for the service while swapping the ExoPlayer-backed PlayerFacade
 * behind it, with most operations asserting they run on a private HandlerThread. acquireSession
 * either rebinds a fresh output (listeners plus token) to the existing player, or releases that
 * facade, builds a new one, bumps playerEpoch and points the session at it. Tokens carrying that
 * epoch then gate the stop, play, prepare and snapshot calls through isCurrent. After each change
 * the session extras advertise the epoch, output availability and owner id. A failed facade
 * release sets a process-wide poisoned flag that blocks any later decoder install, and close
 * releases what is held and shuts the thread down.
 */
package com.jalvarix.zeroandroid.playback

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.Player
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.extractor.metadata.id3.ChapterFrame
import androidx.media3.extractor.metadata.id3.TextInformationFrame
import androidx.media3.session.MediaSession
import com.jalvarix.zeroandroid.data.db.PlaybackGate
import com.jalvarix.zeroandroid.data.settings.SkipStep
import com.jalvarix.zeroandroid.data.trailers.TimeoutRunner
import java.io.Closeable
import java.util.TreeMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// Owns the Media3 player facade and the MediaSession player. Every operation
// runs on the dedicated "zero-media3" looper.
class PlaybackSessionOwner(
    val service: ZeroPlaybackService,
    originalPlayer: (Player) -> MediaSession,
    val hardwareDecode: Boolean,
    val playbackSettings: PlaybackEventSink,
    val lowLatency: Boolean
) : Closeable {
    val cache = TimeoutRunner(10)
    val playerThread = HandlerThread("zero-media3").also { it.start() }
    val handler = Handler(playerThread.looper)
    /**
     * A coroutine scope whose work runs on the owner looper through the handler. SupervisorJob
     * keeps one failed child from cancelling its siblings, and close cancels the whole scope.
     */
    val trackLoadExecutor = CoroutineScope(
        SupervisorJob() + handler.asCoroutineDispatcher("zero-media3")
    )
    /**
     * Assigned inside the sessionHolder initializer on the owner thread. The session falls back to
     * it whenever no facade player is installed.
     */
    lateinit var idlePlayer: IdlePlayer
    /**
     * The single decoder facade this owner holds. It stays set after a failed release, so the
     * facade remains owned while the process is poisoned.
     */
    var activeFacade: PlayerFacade? = null
    /**
     * Source URL and headers handed to every newly built facade in acquireSession.
     */
    var sourceUrl: String? = null
    var sourceHeaders: String? = null
    /**
     * Copied onto each new engine and its audio volume when a facade is built.
     */
    var muted = false
    var settings = SkipStep.DEFAULT
    /**
     * Compared with the request id when a facade is built; a match disables the video track type
     * on the new player.
     */
    var requestedChannel: String? = null
    var requestedKey: String? = null
    var retryCount = 0
    var currentOutput: OutputBinding? = null
    /**
     * Starts at 0 and grows by one only after a new facade is fully installed, so 0 means no
     * player has been installed yet.
     */
    var playerEpoch = 0L
    var lastEpochTime = 0L
    var closed = false
    var released = false
    /**
     * Drawn from a shared counter so each owner gets a distinct id. publishState requires it to be
     * positive.
     */
    val ownerInstanceId = OwnerInstanceIds.nextId.getAndIncrement()

    /**
     * The IdlePlayer must be created on the owner looper. When this initializer runs on another
     * thread, it blocks for up to five seconds while the work runs there. The cast is needed
     * because runOnThread returns Any?.
     */
    val sessionHolder = runOnThread {
        idlePlayer = IdlePlayer(playerThread.looper)
        originalPlayer(idlePlayer)
    } as MediaSession

    fun acquireSession(
        attempt: AttemptRequest,
        decision: AttemptCheck,
        events: PlaybackEventSink,
        playability: PlaybackGate
    ): AcquiredOutput? {
        checkThread()
        check(!closed) { "PlaybackSessionOwner is closed" }
        // A decoder whose release failed must not be followed by another one.
        check(!decoderPoisoned.value) { DECODER_POISONED_MESSAGE }
        // The attempt token must agree with its playback request on all four ids before anything
        // is touched; a mismatch throws IllegalArgumentException.
        val expected = attempt.token
        val request = attempt.output
        val status = attempt.request
        require(expected.requestId == status.requestId) {
            "Media3 attempt token request does not match its playback request"
        }
        require(expected.playbackGeneration == status.playbackGeneration) {
            "Media3 attempt token playback generation does not match its playback request"
        }
        require(expected.recoveryGeneration == status.recoveryGeneration) {
            "Media3 attempt token recovery generation does not match its playback request"
        }
        require(expected.attemptId == status.attemptId) {
            "Media3 attempt token attempt ID does not match its playback request"
        }
        // decision is asked again before each step that commits state, so an attempt that stops
        // being wanted midway leaves no new binding or player behind.
        if (!decision(expected)) return null

        val currentFacade = activeFacade
        val forcedReset = attempt.resetMode == ResetMode.FORCE
        // Example: with an active facade and resetMode not FORCE, a change in decoder key (derived
        // from the request and secure-surface flag) or in the surround-sound default still forces
        // a rebuild. If none of the three differ, the existing player is reused.
        val needsSwitch = currentFacade != null && (forcedReset ||
            decoderKeyFor(status, request.secureSurface) != currentFacade.engine.decoderKey ||
            defaultSurroundSound != currentFacade.engine.surroundSound)

        if (currentFacade != null && !needsSwitch) {
            val activePlayer = currentFacade.engine.player
            check(sessionHolder.player === activePlayer) {
                "Media3 engine is active while MediaSession follows another backend"
            }
            // The reuse path keeps the current playerEpoch, so a token for the same player stays
            // valid and only the output binding changes.
            val token = PlaybackToken(
                expected.requestId,
                expected.playbackGeneration,
                expected.recoveryGeneration,
                expected.attemptId,
                playerEpoch
            )
            // The previous binding is kept so it can be restored when activation is declined or
            // throws.
            val previous = attachOutput(activePlayer, token, events)
            val activated = try {
                decision(expected) && playability(expected)
            } catch (error: Throwable) {
                swapOutput(previous)
                throw error
            }
            if (!activated) {
                swapOutput(previous)
                return null
            }
            publishState(true)
            return AcquiredOutput(token, false)
        }

        // The current facade is fully released before a replacement is built.
        if (currentFacade != null) {
            // The old facade is detached and released before anything new is built. If the release
            // fails, the process is poisoned and the error propagates with activeFacade still set.
            if (!decision(expected)) return null
            detachPlayer(currentFacade.engine.player)
            // The session is moved to the idle player first, so it never points at a player that
            // is being released.
            if (sessionHolder.player !== idlePlayer) sessionHolder.player = idlePlayer
            try {
                cache.execute(currentFacade::release)
            } catch (error: DecoderReleaseException) { poisonDecoder(currentFacade, error); throw error }
            catch (error: Throwable) { poisonDecoder(currentFacade, error); throw error }
            activeFacade = null
        }
        // From here until the facade is built, any exit advertises the output as unavailable,
        // because the old player is already gone.
        if (!decision(expected)) { publishState(false); return null }
        val facade = try {
            PlayerFacade(
                service, request.secureSurface, playerThread.looper, attempt.request, hardwareDecode,
                playbackSettings, lowLatency
            ).also { facade ->
                facade.setSource(sourceUrl, sourceHeaders)
                val muted = muted
                val engine = facade.engine
                engine.muted = muted
                val audioOutput = engine.audioOutput
                if (audioOutput != null) {
                    val volume = audioOutput.volume
                    if (!volume.released) {
                        volume.muted = muted
                        volume.apply()
                    }
                }
                // When the request matches requestedChannel, the video track type is disabled;
                // otherwise it is enabled. Either way, existing video overrides are cleared.
                val sameChannel = requestedChannel == status.requestId
                val player = facade.engine.player
                val parameters = player.trackSelectionParameters as DefaultTrackSelector.Parameters
                val builder = parameters.buildUpon()
                // Track type 2 is video.
                builder.clearOverridesOfType(2)
                builder.setTrackTypeDisabled(2, sameChannel)
                player.trackSelectionParameters = builder.build()
                facade.setSkipStep(settings)
            }
        } catch (error: Throwable) { publishState(false); throw error }

        val engine = facade.engine
        // The epoch is only computed here and is committed after every check passes. A declined
        // attempt therefore leaves playerEpoch unchanged, and tokens for the old epoch stay
        // invalid.
        val nextEpoch = playerEpoch + 1L
        if (!decision(expected)) {
            releaseFacade(facade, null)
            return null
        }
        val token = PlaybackToken(
            expected.requestId,
            expected.playbackGeneration,
            expected.recoveryGeneration,
            expected.attemptId,
            nextEpoch
        )
        // Set just before a deliberate releaseFacade, so the catch below does not try to release
        // the same facade a second time if that release throws.
        var ownershipTransferred = false
        try {
            attachOutput(engine.player, token, events)
            if (!decision(expected)) {
                ownershipTransferred = true
                releaseFacade(facade, null)
                return null
            }
            sessionHolder.player = engine.player
            if (!decision(expected) || !playability(expected)) {
                ownershipTransferred = true
                releaseFacade(facade, null)
                return null
            }
        } catch (error: DecoderReleaseException) {
            throw error
        } catch (error: Throwable) {
            if (!ownershipTransferred) releaseFacade(facade, error)
            throw error
        }
        // Commit order: facade, then epoch, then extras. isCurrent only accepts the new token once
        // both activeFacade and playerEpoch match it.
        activeFacade = facade
        playerEpoch = nextEpoch
        publishState(true)
        Log.i(TAG, "event=player-installed backend=media3 playerEpoch=$playerEpoch request=${expected.requestId} attempt=${expected.attemptId} forced=$forcedReset")
        return AcquiredOutput(token, true)
    }

    /**
     * Forwards a playback error to the events of the current binding, but only for the current
     * token. Returns false when the token is stale or bound elsewhere.
     */
    fun dispatchCommand(expected: PlaybackToken, command: androidx.media3.common.PlaybackException): Boolean {
        checkThread()
        if (!isCurrent(expected)) return false
        val output = currentOutput?.takeIf { it.token == expected } ?: return false
        notifyObserver(output) {
            output.events.onCommand(this, expected, command)
        }
        return true
    }

    /**
     * Replaces currentOutput with a new binding on engine and returns the old one for rollback.
     * The old binding's listeners are removed from its player, but the binding itself is not
     * discarded.
     */
    private fun attachOutput(
        engine: ExoPlayer,
        token: PlaybackToken,
        events: PlaybackEventSink
    ): OutputBinding? {
        val previous = currentOutput
        if (previous != null) {
            val previousPlayer = previous.player as ExoPlayer
            previousPlayer.removeListener(previous.listener)
            previousPlayer.removeAnalyticsListener(previous.analyticsListener)
        }
        // Listeners read the binding through this holder once it is filled in.
        val holder = Ref.ObjectRef<OutputBinding>()
        val listener = OutputPlayerListener(this, holder, events, token, engine)
        val analytics = OutputAnalyticsListener(this, holder, events, token, engine)
        val output = OutputBinding(engine, token, events, listener, analytics)
        holder.element = output
        currentOutput = output
        try {
            engine.addListener(listener)
            engine.addAnalyticsListener(analytics)
        } catch (error: Throwable) {
            runCatching { engine.removeListener(listener) }
            runCatching { engine.removeAnalyticsListener(analytics) }
            currentOutput = null
            swapOutput(previous)
            throw error
        }
        return previous
    }

    /**
     * A token is current only if a facade exists, the bound player is that facade's player, and
     * the token equals the binding's token and carries the present epoch. Example: after a rebuild
     * moves the epoch from 1 to 2, a token with epoch 1 fails.
     */
    fun isCurrent(expected: PlaybackToken): Boolean {
        checkThread()
        val facade = activeFacade ?: return false
        val output = currentOutput ?: return false
        return output.player === facade.engine.player && output.token == expected &&
            playerEpoch == expected.playerEpoch
    }

    /**
     * Does nothing for a stale token. Chapters are switched off and an empty chapter state is
     * published before the player stops.
     */
    fun stopPlayback(expected: PlaybackToken) {
        checkThread()
        if (!isCurrent(expected)) return
        val output = currentOutput
        if (output != null) {
            output.chaptersEnabled = false; output.chapterRequest = null
            updateState(output, ChapterState())
        }
        val player = checkNotNull(activeFacade).engine.player
        player.playWhenReady = false
        player.playWhenReady = false
        player.stop()
    }

    fun setPlayWhenReady(expected: PlaybackToken, value: Boolean): Boolean {
        checkThread(); if (!isCurrent(expected)) return false
        checkNotNull(activeFacade).engine.player.playWhenReady = value; return true
    }

    /**
     * Returns null for a stale token instead of reading a player that serves another request.
     */
    fun getSnapshot(expected: PlaybackToken): PlaybackSnapshot? {
        checkThread()
        if (!isCurrent(expected)) return null
        val player = checkNotNull(activeFacade).engine.player
        return buildSnapshot(player, expected)
    }

    /**
     * Reads the player state and pairs it with the renderer request registered for this owner and
     * epoch. The registry lookup runs under the lock on its entries map.
     */
    private fun buildSnapshot(exoPlayer: ExoPlayer, token: PlaybackToken): PlaybackSnapshot {
        val k0 = exoPlayer
        val idle = k0.playbackState
        val ready = k0.isPlaying()
        val buffering = k0.isLoading
        val position = k0.getCurrentPosition()
        val bufferedPosition = k0.bufferedPosition
        val duration = k0.getDuration()
        val tracks = k0.currentTracks
        checkThread()
        val rendererReport = k0.videoFormat
        val key = OwnerEpochKey(ownerInstanceId, token.playerEpoch)
        val reportRequest = synchronized(RendererRequestRegistry.entries) {
            RendererRequestRegistry.idsByKey[key]?.let { RendererRequestRegistry.entries[it] }
        }
        // Both decoder counter readings come from videoDecoderCounters. They become null when no
        // counters exist or when the read throws.
        val queuedMediaCodecOperations = runCatching {
            checkThread()
            k0.videoDecoderCounters?.let { counters ->
                synchronized(counters) {}
                counters.renderedOutputBufferCount
            }
        }.getOrNull()
        val lastFrameInitializationUs = runCatching {
            checkThread()
            k0.videoDecoderCounters?.let { counters ->
                synchronized(counters) {}
                counters.droppedBufferCount
            }
        }.getOrNull()
        return PlaybackSnapshot(
            token,
            idle,
            ready,
            buffering,
            position,
            bufferedPosition,
            duration,
            tracks,
            rendererReport,
            reportRequest?.id,
            queuedMediaCodecOperations,
            lastFrameInitializationUs
        )
    }

    fun currentRequest(): PlaybackToken? {
        checkThread()
        return currentOutput?.token
    }

    /**
     * Sets the process-wide flag first, so every owner refuses new decoders even if the playback
     * thread cannot be found. A daemon thread then waits for that thread to end, logs the wait
     * time, and clears poisonedThread only if it still holds this thread.
     */
    fun poisonDecoder(facade: PlayerFacade, error: Throwable) {
        decoderPoisoned.value = true
        Log.e(TAG, "event=decoder-owner-poisoned outputState=retained message=$DECODER_POISONED_MESSAGE", error)
        val thread = runCatching { facade.engine.player.playbackLooper.thread }.getOrNull() ?: return
        poisonedThread.set(thread)
        val startedAt = SystemClock.elapsedRealtime()
        Thread({
            runCatching { thread.join() }
            val elapsed = SystemClock.elapsedRealtime() - startedAt
            Log.i(TAG, "event=decoder-owner-thread-joined ownerInstanceId=$ownerInstanceId elapsedRealtime=$elapsed")
            poisonedThread.compareAndSet(thread, null)
        }, "zero-media3-release-watch").apply { isDaemon = true }.start()
    }

    /**
     * Returns false for a stale token or a poisoned process. Otherwise it returns true whether or
     * not prepare was needed, because only an idle player is prepared.
     */
    fun prepareIfCurrent(expected: PlaybackToken): Boolean {
        checkThread()
        if (!isCurrent(expected) || decoderPoisoned.value) return false
        // Playback state 1 is idle.
        val player = checkNotNull(activeFacade).engine.player; if (player.playbackState == 1) player.prepare(); return true
    }

    fun checkThread() {
        check(Looper.myLooper() == playerThread.looper) { "Playback operation must run on zero-media3" }
    }

    /**
     * Skips bindings that are no longer current and states equal to the stored one, so observers
     * hear each distinct change once.
     */
    fun updateState(output: OutputBinding, state: ChapterState) {
        if (currentOutput !== output || output.chapterState == state) return
        output.chapterState = state
        notifyObserver(output) { output.events.onChaptersChanged(output.token, state) }
    }

    /**
     * Example: available=true with playerEpoch 0 advertises OUTPUT_AVAILABLE=false, because no
     * player has been installed yet. Existing session extras are copied, then the epoch,
     * availability and owner id keys are overwritten.
     */
    fun publishState(available: Boolean) {
        val epoch = playerEpoch
        // Output is only advertised once a player with a positive epoch is installed.
        val advertisedAvailable = available && epoch > 0L
        require(epoch >= 0L) { "playerEpoch must not be negative" }
        require(!advertisedAvailable || epoch > 0L) {
            "An available Media3 output must have a positive playerEpoch"
        }
        val sessionImpl = sessionHolder
        checkThread()
        val withEpoch = Bundle(sessionImpl.sessionExtras).apply {
            putLong("com.jalvarix.zeroandroid.media3.PLAYER_EPOCH", epoch)
            putBoolean("com.jalvarix.zeroandroid.media3.OUTPUT_AVAILABLE", advertisedAvailable)
        }
        val instanceId = ownerInstanceId
        require(instanceId > 0L) { "ownerInstanceId must be positive" }
        sessionHolder.setSessionExtras(
            Bundle(withEpoch).apply {
                putLong("com.jalvarix.zeroandroid.media3.OWNER_INSTANCE_ID", instanceId)
            }
        )
    }

    /**
     * Returns false without touching anything once the process is poisoned. Otherwise it detaches
     * the binding, moves the session to the idle player and releases the facade. A failed release
     * poisons the process and leaves activeFacade set.
     */
    fun tryRelease(): Boolean {
        checkThread(); if (decoderPoisoned.value) return false; val facade = activeFacade
        facade?.let { detachPlayer(it.engine.player) }
        if (sessionHolder.player !== idlePlayer) sessionHolder.player = idlePlayer
        if (facade == null) { publishState(false); return true }
        return try {
            cache.execute(facade::release); activeFacade = null; publishState(false)
            true
        } catch (error: DecoderReleaseException) {
            poisonDecoder(facade, error); false
        } catch (error: Throwable) {
            poisonDecoder(facade, error); false
        }
    }

    /**
     * Builds chapters for the current binding only when chapters are enabled and a request with a
     * supported stream URL is stored. An empty timeline or a placeholder window publishes a state
     * built from the source alone; a live or dynamic window publishes an empty state.
     */
    fun publishChapters(output: OutputBinding) {
        if (currentOutput !== output || !output.chaptersEnabled) return; val snapshot = output.chapterRequest ?: return
        val streamUrl = snapshot.streamUrl ?: return
        if (!supportsChapters(streamUrl)) return
        val current = chapterSourceFor(output.token, ownerInstanceId, output.source); val player = output.player as ExoPlayer
        val timeline = player.currentTimeline; if (timeline.isEmpty) { updateState(output, ChapterState(current)); return }
        val window = timeline.getWindow(player.currentMediaItemIndex, androidx.media3.common.Timeline.Window(), 0L)
        if (window.isPlaceholder) { updateState(output, ChapterState(current)); return }
        if (window.isLive() || window.isDynamic) { updateState(output, ChapterState()); return }
        // Chapter frames are gathered from the metadata of every track format in every current
        // track group.
        val metadata = player.currentTracks.groups.flatMap { group ->
            (0 until group.length).mapNotNull { group.getTrackFormat(it).metadata }
        }
        // Chapter times are shifted by the window's offset in its first period; integer division
        // drops sub-millisecond parts.
        val windowOffsetMs = window.positionInFirstPeriodUs / 1_000L
        // A non-positive duration, or one at or above the bound, is treated as unknown and imposes
        // no limit on chapters.
        val videoDurationMs = player.getDuration().takeIf { it in 1L until 9_223_372_036_854_776L }
        val rawStarts = metadata.flatMap { mediaMetadata ->
            (0 until mediaMetadata.length()).mapNotNull { index ->
                val chapter = mediaMetadata.get(index) as? ChapterFrame ?: return@mapNotNull null
                // Chapters with a negative start, a start that cannot be mapped, or a start at or
                // past the known duration are dropped. An end is kept only if it lies after the
                // start.
                if (chapter.startTimeMs < 0) return@mapNotNull null
                val start = chapterTimeMs(windowOffsetMs, chapter.startTimeMs) ?: return@mapNotNull null
                if (videoDurationMs != null && start >= videoDurationMs) return@mapNotNull null
                val end = chapterTimeMs(windowOffsetMs, chapter.endTimeMs)?.takeIf { it > start }
                ChapterMark(
                    start,
                    end,
                    (0 until chapter.subFrameCount).map(chapter::getSubFrame).filterIsInstance<TextInformationFrame>().firstOrNull { it.id == "TIT2" }?.values?.firstOrNull()?.trim()?.toString()?.takeIf { it.isNotEmpty() }
                )
            }
        }
        // Entries sharing a start time collapse into one chapter that keeps the
        // earliest known end.
        val composed = TreeMap(rawStarts.groupBy { it.start }).values.map { group ->
            val representative = group.sortedWith(compareBy { it.title == null }).first()
            ChapterMark(representative.start, group.mapNotNull { it.end }.minOrNull(), representative.title)
        }
        updateState(output, ChapterState(current, composed.mapIndexed { index, chapter ->
            val next = composed.getOrNull(index + 1)?.start
            // A chapter ends at the earliest of its own end, the next chapter's start and the
            // duration. Example: starts 0 (end 120000) and 60000 (no end), duration 90000, give
            // ends 60000 and 90000.
            val end = listOfNotNull(chapter.end, next, videoDurationMs).minOrNull()
                ?.takeIf { it > chapter.start }
            // Ids come from the start time, and numbering starts at 1 in start order.
            Chapter("chapter:${chapter.start}", index + 1, chapter.title, chapter.start, end)
        }))
    }

    /**
     * Acts only when the current binding belongs to this player. It clears chapter state before
     * removing the listeners and dropping the binding.
     */
    private fun detachPlayer(player: ExoPlayer) {
        val output = currentOutput?.takeIf { it.player === player } ?: return
        output.chaptersEnabled = false; output.chapterRequest = null
        updateState(output, ChapterState())
        player.removeListener(output.listener); player.removeAnalyticsListener(output.analyticsListener); currentOutput = null
    }

    /**
     * Used to roll back: the active binding's listeners come off its player, and the replacement
     * becomes current with its listeners added again. A null replacement leaves no binding.
     */
    private fun swapOutput(replacement: OutputBinding?) {
        currentOutput?.let { active ->
            val player = active.player as ExoPlayer
            player.removeListener(active.listener); player.removeAnalyticsListener(active.analyticsListener)
        }
        currentOutput = replacement
        replacement?.let { active ->
            val player = active.player as ExoPlayer
            player.addListener(active.listener); player.addAnalyticsListener(active.analyticsListener)
        }
    }

    /**
     * When called on the owner looper, the action runs inline, because waiting for a posted task
     * from that same thread could never finish. Otherwise the action is posted, and the caller
     * waits up to five seconds and rethrows whatever the action threw.
     */
    fun runOnThread(action: () -> Any?): Any? {
        if (Looper.myLooper() == playerThread.looper) {
            return action()
        }
        val result = AtomicReference<Any?>()
        val error = AtomicReference<Throwable?>()
        val done = CountDownLatch(1)
        check(handler.post {
            try { result.set(action()) } catch (t: Throwable) { error.set(t) } finally { done.countDown() }
        }) { "Playback owner thread is not accepting work" }
        check(done.await(5_000L, TimeUnit.MILLISECONDS)) { "Timed out waiting for playback owner" }
        error.get()?.let { throw it }
        return result.get()
    }

    /**
     * Detaches the binding and moves the session off this player, collecting cleanup failures. The
     * facade is released even if that cleanup fails.
     */
    private fun releaseFacade(facade: PlayerFacade, original: Throwable?) {
        val engine = facade.engine
        val cleanupFailures = mutableListOf<Throwable>()
        runCatching { detachPlayer(engine.player) }.onFailure { cleanupFailures += it }
        if (sessionHolder.player === engine.player) {
            runCatching { sessionHolder.player = idlePlayer }.onFailure { cleanupFailures += it }
        }
        try {
            cache.execute(facade::release)
        } catch (error: DecoderReleaseException) {
            // The facade stays owned so no other decoder can be installed.
            activeFacade = facade
            poisonDecoder(facade, error)
            cleanupFailures.forEach(error::addSuppressed)
            original?.let(error::addSuppressed)
            throw error
        } catch (error: Throwable) {
            activeFacade = facade
            poisonDecoder(facade, error)
            cleanupFailures.forEach(error::addSuppressed)
            original?.let(error::addSuppressed)
            throw error
        }
        // On success, any cleanup failure is thrown only when there is no original error;
        // otherwise the failures are attached to the original error, which the caller rethrows.
        publishState(false)
        if (original == null && cleanupFailures.isNotEmpty()) {
            throw cleanupFailures.first().apply { cleanupFailures.drop(1).forEach(::addSuppressed) }
        }
        original?.let { primary -> cleanupFailures.forEach(primary::addSuppressed) }
    }

    /**
     * Drops the action if the binding has been replaced meanwhile. Observer exceptions are logged
     * and swallowed, so one listener cannot break playback control.
     */
    fun notifyObserver(output: OutputBinding, action: () -> Unit) {
        if (currentOutput !== output) return
        runCatching(action).onFailure { error ->
            Log.e(TAG, "Media3 observer failed request=${output.token.requestId} attempt=${output.token.attemptId}", error)
        }
    }

    /**
     * Any player must share the owner looper. Only the idle player or the active facade's player
     * may be installed while a facade is held or the process is poisoned. Any player other than
     * the active facade's advertises the output as unavailable.
     */
    fun installSessionPlayer(player: androidx.media3.common.Player) {
        checkThread()
        check(!closed) { "PlaybackSessionOwner is closed" }
        check(player.applicationLooper == playerThread.looper) {
            "Every MediaSession player must use the playback owner looper"
        }
        if (player !== idlePlayer && player !== activeFacade?.engine?.player) {
            check(!decoderPoisoned.value) { DECODER_POISONED_MESSAGE }
            check(activeFacade == null) {
                "Cannot install another decoder facade before Media3 is fully released"
            }
        }
        if (sessionHolder.player !== player) sessionHolder.player = player
        if (player !== activeFacade?.engine?.player) publishState(false)
    }

    /** The installed player and its token, as [refreshState] last found them. */
    var activeSession: ActiveSession? = null

    /** Records which token the active player serves now. */
    fun refreshState() {
        checkThread()
        val facade = activeFacade
        // Records a session only when the binding sits on the active facade's player; otherwise
        // activeSession becomes null.
        activeSession = currentOutput?.takeIf { facade != null && it.player === facade.engine.player }?.let { ActiveSession(it.token, checkNotNull(facade)) }
    }

    /**
     * Both the cached session from refreshState and the live isCurrent check must agree.
     */
    fun ownsToken(token: PlaybackToken): Boolean = activeSession?.token == token && isCurrent(token)

    fun snapshot(token: PlaybackToken): PlaybackSnapshot? = getSnapshot(token)

    /**
     * Repeat calls return early. The finally block marks the owner closed and stops the thread
     * even when the release on the owner thread throws or times out, and released keeps the
     * tryRelease result.
     */
    override fun close() {
        if (closed) return
        try {
            runOnThread { released = tryRelease(); closed = true }
        } finally {
            closed = true
            trackLoadExecutor.cancel(); playerThread.quitSafely()
        }
    }

    companion object {
        private const val TAG = "PlaybackSessionOwner"
        private const val DECODER_POISONED_MESSAGE = "The video decoder did not shut down safely. Restart Zero before trying another channel."

        // Process-wide: once a decoder release fails, every owner refuses new players.
        @JvmField val decoderPoisoned = MutableStateFlow(false)
        /**
         * Holds the poisoned playback thread while the watch thread waits for it to end.
         */
        val poisonedThread = AtomicReference<Thread?>(null)
        /**
         * A read-only view of the shared poisoned flag for observers.
         */
        val decoderPoisonState: StateFlow<Boolean> = decoderPoisoned.asStateFlow()
    }
}
