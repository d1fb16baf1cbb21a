package com.jalvarix.zeroandroid.playback

import android.content.Context
import android.util.Log
import app.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import media.PlaybackItem
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The item a playback request names, on which engine it plays, its status, and its watch on the player settings. */
data class PlaybackSession(
    val request: MediaItem? = null,
    val backend: PlaybackBackend = PlaybackBackend.LIBVLC,
    @JvmField val status: String = "Idle",
    val watcher: SettingsWatcher = SettingsWatcher(),
    /** The recordings this session has played. */
    val playedIds: Set<String> = emptySet(),
) {
    @JvmField val mediaItem: MediaItem? = request
}

/** The request that is current: a start for any other one is stale and touches nothing. */
class RequestTracker {
    @Volatile var current: MediaItem? = null

    fun isCurrent(item: MediaItem): Boolean = current?.requestId == item.requestId && current?.id == item.id
}

/** The playback state other parts read, whichever engine publishes it. */
class PlaybackDependencies(libVlc: LibVlcPlayback) {
    val playbackState = PlaybackStateHolder(libVlc.playbackStateFlow)
}

class PlaybackStateHolder(val state: StateFlow<PlaybackState>)

/** The recovery generation a start attempt belongs to. */
data class PlaybackRecoverySession(val id: Long)

/**
 * Starts and stops playback of one item at a time on the LibVLC or the media3 engine, and turns
 * the engines' failures into recoveries: a new start attempt under the next recovery generation,
 * until RecoveryPolicy gives up and the error stays on screen.
 */
class PlaybackController(val context: Context) : ApplySourceTarget {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val libVlcPlayback = LibVlcPlayback(context)
    val requestTracker = RequestTracker()
    val dependencies = PlaybackDependencies(libVlcPlayback)
    val playerLock = Any()
    var player: Any? = null
    val sessionState = PlaybackSessionFlow()
    val currentPlaybackSession = MutableStateFlow<PlaybackSession?>(null)
    var maintainedSessionOwner: Any? = null
    var activeAttempt: LibVlcAttemptCorrelation? = null
        set(value) {
            field = value
            runtimeSnapshot.value = RuntimeSnapshot(value)
        }
    /** What LibVLC plays, as the playback service's stop reads it (PlaybackRuntime). */
    val runtimeSnapshot = MutableStateFlow(RuntimeSnapshot(null))
    var bufferingRecheck: Job? = null
    var playbackGeneration = 0L
    var recoveryGeneration = 0L
    var attemptId = 0L
    val recovery = LibVlcRecoveryController(this)
    var startJob: Job? = null
    val media3 = Media3Playback(context, this, { failure -> handleFailure(failure) }) { service, token ->
        // The service stopped playing (its screen was gone too long, say): it lets go of LibVLC's
        // player if that plays the request, and the app stops too if it still plays that attempt.
        PlaybackCallback(com.jalvarix.zeroandroid.containerFor(context), activeAttempt?.takeIf { it.requestId == token.requestId }, true, service, token)()
    }

    // The screen's MediaController of the playback service's session; ControllerReleaseJob lets go of it.
    val controllerMutex = kotlinx.coroutines.sync.Mutex()
    var controller: androidx.media3.session.MediaController? = null

    // What a stop of the playback service is checked against (PlaybackStopContinuation): the engine
    // and request that play, the LibVLC attempt routed, and the media3 request handed to the service.
    val stateMutex get() = stopMutex
    val routeLock = Any()
    val activeRoute: LibVlcAttempt? get() = activeAttempt
    val nativeState: StateFlow<PlaybackSession> get() = sessionState
    val serviceToken: androidx.media3.session.SessionToken? get() = media3.serviceToken
    var media3Token: Media3Route? = null
    /** The LibVLC attempt the route started, which a stop of it names. */
    val libVlcToken: LibVlcAttempt? get() = activeAttempt

    /** The engine that plays; the screen shows its picture and state. */
    val backend = MutableStateFlow(PlaybackBackend.LIBVLC)

    @OptIn(ExperimentalCoroutinesApi::class)
    val state: StateFlow<PlaybackState> = backend.flatMapLatest { if (it == PlaybackBackend.LIBVLC) libVlcPlayback.playbackStateFlow else media3.state }
        .stateIn(scope, SharingStarted.Eagerly, PlaybackState())

    /** The session with the status of what plays, as the player screen follows it (PlayerHolder). */
    val session: StateFlow<PlaybackSession> = kotlinx.coroutines.flow.combine(sessionState, state) { session, playback ->
        if (session.request == null) session else session.copy(status = playback.status)
    }.stateIn(scope, SharingStarted.Eagerly, PlaybackSession())

    @OptIn(ExperimentalCoroutinesApi::class)
    val position: StateFlow<PositionState> = backend.flatMapLatest { if (it == PlaybackBackend.LIBVLC) libVlcPlayback.playbackPositionFlow else media3.position }
        .stateIn(scope, SharingStarted.Eagerly, PositionState(0L, 0L))

    val media3Player: androidx.media3.common.Player? get() = media3.player

    val stopMutex = kotlinx.coroutines.sync.Mutex()
    var keepLivePlaybackHealthy = false

    /** LibVLC's playback as a MediaSession (system controls, remotes): ZeroMediaSessionPlayer over the engine. */
    val sessionPlayer by lazy {
        val main = android.os.Handler(android.os.Looper.getMainLooper())
        ZeroMediaSessionPlayer(libVlcPlayback, scope, MediaRepository { id -> sessionState.value.request?.takeIf { it.id == id }?.title }, android.os.Looper.getMainLooper(), main) {
            sessionState.value.request?.title.orEmpty()
        }
    }
    private var sessionPlayerCreated = false
    val mediaSession by lazy {
        sessionPlayerCreated = true
        androidx.media3.session.MediaSession.Builder(context, sessionPlayer).setId("zero-libvlc-" + System.identityHashCode(this)).build()
    }

    // Settings that change while playing: the session plays with [style]; the PlaybackSettingsObserver
    // registered for it hears of each settings change and applies a changed one.
    private val settings by lazy { com.jalvarix.zeroandroid.containerFor(context).settingsRepository.settings }
    val style = MutableStateFlow(PlaybackStyle.DEFAULT)
    private var settingsObserver: PlaybackSettingsObserver? = null

    var recoveryKey: Long? = null
    var loadingProgram: EpgProgram? = null
    var viewerPause: LiveViewerPause? = null
    val rolloverTimes = ArrayDeque<Long>()

    init {
        scope.launch { libVlcPlayback.playbackErrors.collect { handleFailure(it) } }
        // A MediaSession stop ends playback only when it names the attempt that plays.
        libVlcPlayback.sessionStopHandler = { activeAttempt?.let { attempt -> scope.launch { LibVlcStopHandler(this@PlaybackController, attempt).run() } } }
        scope.launch {
            libVlcPlayback.playbackStatusEvents.collect { event ->
                if (event.startsWith("live-eof:")) {
                    liveEofRolloverCoroutine(LiveEofEvent(event.removePrefix("live-eof:"), PlaybackBackend.LIBVLC, playbackGeneration))
                }
            }
        }
        scope.launch {
            libVlcPlayback.playbackStateFlow.collect { state ->
                // A start that is still buffering gets one stall check 15 s later.
                val attempt = activeAttempt
                if (attempt != null && state.isLoading && bufferingRecheck == null) {
                    bufferingRecheck = scope.launch { BufferingStallRecheck(this@PlaybackController, attempt).run() }
                } else if (!state.isLoading && state.isPlaying) {
                    bufferingRecheck?.cancel()
                    bufferingRecheck = null
                }
                // A retune that got the channel playing ends its loading marker here.
                if (state.isPlaying) loadingProgram = null
            }
        }
    }

    /** Plays [item] from [startPositionMs] on [backend]; a new generation makes older attempts stale. */
    fun play(item: MediaItem, backend: PlaybackBackend = PlaybackBackend.LIBVLC, startPositionMs: Long = 0L) {
        playbackGeneration++
        recoveryGeneration = 0L
        recovery.reset()
        requestTracker.current = item
        useStyle(PlaybackStyle.of(settings.value))
        val session = PlaybackSession(item, backend, watcher = watcherFor(item))
        sessionState.value = session
        currentPlaybackSession.value = session
        watchSettings(session)
        if (this.backend.value != backend) stopEngine(this.backend.value)
        this.backend.value = backend
        PlaybackBackendRegistry.activate(backend)
        if (backend == PlaybackBackend.MEDIA3) {
            synchronized(playerLock) { player = null }
            media3Token = Media3Route(item.id, playbackGeneration)
            media3.play(item, playbackGeneration, startPositionMs)
            synchronized(playerLock) { player = media3.player }
        } else {
            mediaSession.player
            startAttempt(item, startPositionMs)
        }
    }

    /** Moves the current item to the other engine, from where it is; returns the engine now playing. */
    fun switchBackend(): PlaybackBackend {
        val next = if (backend.value == PlaybackBackend.LIBVLC) PlaybackBackend.MEDIA3 else PlaybackBackend.LIBVLC
        val item = sessionState.value.request
        val at = position.value.positionMs.takeIf { state.value.isSeekable } ?: 0L
        if (item == null) backend.value = next else play(item, next, at)
        return next
    }

    private fun useStyle(next: PlaybackStyle) {
        style.value = next
        libVlcPlayback.subtitleScalePercent = next.subtitleScalePercent
        libVlcPlayback.hardwareDecodingEnabled = next.hardwareDecoder
    }

    /** While [item] plays, its watcher compares the stored settings with the session's; LibVLC starts again, from where it was, to apply them. */
    private fun watcherFor(item: MediaItem) = SettingsWatcher(scope, {
        if (sessionState.value.request?.id != item.id) null else PlaybackStyle.of(settings.value) != style.value
    }) {
        val next = PlaybackStyle.of(settings.value)
        val restart = backend.value == PlaybackBackend.LIBVLC &&
            (next.subtitleScalePercent != style.value.subtitleScalePercent || next.hardwareDecoder != style.value.hardwareDecoder)
        useStyle(next)
        if (restart) startAttempt(item, position.value.positionMs.takeIf { state.value.isSeekable } ?: 0L)
    }

    private fun watchSettings(session: PlaybackSession?) {
        settingsObserver?.let {
            context.contentResolver.unregisterContentObserver(it)
            it.session.watcher.job?.cancel()
        }
        settingsObserver = session?.let { PlaybackSettingsObserver(it, android.os.Handler(android.os.Looper.getMainLooper())) }
            ?.also { context.contentResolver.registerContentObserver(com.jalvarix.zeroandroid.data.settings.SettingsStore.CHANGES, false, it) }
    }

    /** Plays [item] as the player screen asks (MediaItemHandler), through PlayResolvedLambda and [playResolved]. */
    suspend fun playItem(item: PlaybackItem): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
        PlayResolvedLambda(this, item.item, item.startPositionMs, true, item.livePreview, { item.authorized() }, null).invoke(continuation)
    }

    /** A chosen source plays the session's item from there (applyPlaybackSourceCoroutine). */
    override val source = SourceInput { ref ->
        val item = sessionState.value.request ?: return@SourceInput
        if (item.url != ref) play(item.copy(url = ref), backend.value)
    }

    /** Muted: a live preview plays without sound. */
    val muted = MutableStateFlow(false)

    fun setMuted(mute: Boolean) {
        muted.value = mute
        libVlcPlayback.muted = mute
        libVlcPlayback.player?.let(libVlcPlayback::applyVolume)
        controller?.volume = if (mute) 0f else 1f
    }

    /** How the picture fills the screen; LibVLC scales to it, and the screen's PlayerView resizes to it for media3. */
    val aspectRatio = MutableStateFlow(AspectRatioMode.FIT)

    fun setAspectRatio(mode: AspectRatioMode) {
        aspectRatio.value = mode
        libVlcPlayback.setScaleMode(mode.scaleMode)
    }

    /** The LibVLC attempt a skip belongs to; a skip of another attempt or player is dropped. */
    fun vlcSkipOwner() = com.jalvarix.zeroandroid.ui.screens.PlayerVlcSkipOwner(playbackGeneration, recoveryGeneration, attemptId, libVlcPlayback.playerEpoch)

    /** Skips to [positionMs] unless LibVLC plays and [owner] is no longer its attempt; false when dropped. */
    fun skipTo(positionMs: Long, owner: com.jalvarix.zeroandroid.ui.screens.PlayerVlcSkipOwner?): Boolean {
        if (backend.value == PlaybackBackend.LIBVLC && owner != null && owner != vlcSkipOwner()) return false
        seekTo(positionMs)
        return true
    }

    /** The chapters of what plays; the playback service reads them from a media3 stream. */
    fun chapters(): List<Chapter> =
        sessionState.value.request?.takeIf { backend.value == PlaybackBackend.MEDIA3 }?.let { media3.chapters(it.id) }.orEmpty()

    fun seekOwner(): SeekOwner? = sessionState.value.request?.let { SeekOwner(it.id, playbackGeneration) }

    /** The seek to the start of the chapter after the position, or of the one before (the current one's, 3 s into it); null without one. */
    fun chapterSeek(forward: Boolean): PlaybackChapterSeekRequest? {
        val owner = seekOwner() ?: return null
        val at = position.value.positionMs
        val list = chapters()
        val chapter = (if (forward) list.firstOrNull { it.startMs > at } else list.lastOrNull { it.startMs < at - 3_000L } ?: list.firstOrNull()) ?: return null
        return PlaybackChapterSeekRequest(owner, chapter.id, SeekBoundary.START)
    }

    /** Seeks to [request]'s chapter boundary while its owner still plays; the chapter, or null when the seek is stale or the chapter gone. */
    fun seekToChapter(request: PlaybackChapterSeekRequest): Chapter? {
        if (request.owner != seekOwner()) return null
        val chapter = chapters().firstOrNull { it.id == request.chapterId } ?: return null
        seekTo(chapter.boundaryMs(request.boundary) ?: return null)
        return chapter
    }

    fun seekTo(positionMs: Long) {
        if (backend.value == PlaybackBackend.MEDIA3) media3.seekTo(positionMs) else libVlcPlayback.seekTo(positionMs)
    }

    /** Selects the track after the selected one of [trackType] (1 audio, 3 subtitles); its label, or null when there is no other. */
    fun nextTrack(trackType: Int): String? {
        val info = state.value.trackInfo
        val options = (if (trackType == 1) info.audioTracks else info.subtitleTracks).filter { it.kind != TrackOptionKind.Auto }
        if (options.size < 2 && !(trackType == 3 && options.isNotEmpty())) return null
        val next = options[(options.indexOfFirst { it.selected } + 1) % options.size]
        selectTrack(next)
        return (if (trackType == 1) "Audio: " else "Subtitles: ") + next.label
    }

    /** Selects [option]'s track on the engine that plays. */
    fun selectTrack(option: TrackOption) {
        if (backend.value == PlaybackBackend.MEDIA3) media3.select(option)
        else libVlcPlayback.selectTrack(TrackSelection(option.kind, option.trackType, option.trackId))
    }

    private fun stopEngine(engine: PlaybackBackend) {
        if (engine == PlaybackBackend.MEDIA3) {
            media3Token = null
            media3.release()
        } else {
            startJob?.cancel()
            synchronized(routeLock) { activeAttempt = null }
            libVlcPlayback.stopPositionUpdates()
            scope.launch { libVlcPlayback.libVlcTeardownCoroutine() }
        }
    }

    /** One LibVLC start attempt under the current generations. */
    fun startAttempt(item: MediaItem, startPositionMs: Long) {
        val generation = playbackGeneration
        val recoverySession = PlaybackRecoverySession(recoveryGeneration)
        val attempt = ++attemptId
        bufferingRecheck?.cancel()
        bufferingRecheck = null
        startJob?.cancel()
        startJob = scope.launch {
            val started = StartPlaybackAttempt(this@PlaybackController, item, null, generation, recoverySession, attempt, startPositionMs).invoke()
            synchronized(playerLock) { player = libVlcPlayback.player }
            synchronized(routeLock) {
                activeAttempt = if (started) {
                    LibVlcAttemptCorrelation(item.id, generation, recoverySession.id, attempt, libVlcPlayback.attemptSerial)
                } else null
            }
        }
    }

    /** A failure of the current attempt is recovered while the policy allows it. */
    fun handleFailure(failure: PlaybackFailure) {
        val session = currentPlaybackSession.value
        if (backend.value == PlaybackBackend.MEDIA3) {
            // media3 hands a failed item over to LibVLC, which then retries it on its own terms.
            val item = session?.request?.takeIf { it.id == failure.requestId && failure.playbackGeneration == playbackGeneration } ?: return
            Log.w("PlaybackControllerRepo", "event=media3-failure-fallback request=${item.id} error=${failure.detail}")
            play(item, PlaybackBackend.LIBVLC, position.value.positionMs.takeIf { state.value.isSeekable } ?: 0L)
            libVlcPlayback.statusEvents.tryEmit("media3 couldn't play this stream (${failure.detail}); playing it on LibVLC")
            return
        }
        val snapshot = dependencies.playbackState.state.value
        val current = synchronized(playerLock) { player }
        if (!RecoveryPolicy.shouldRecover(failure, session, maintainedSessionOwner, current, snapshot)) {
            Log.w("PlaybackControllerRepo", "No recovery for ${failure.kind} request=${failure.requestId} (${failure.detail})")
            return
        }
        scope.launch { LibVlcRecoveryCoroutine(recovery, failure, libVlcPlayback).invoke() }
    }

    fun pause() {
        val item = sessionState.value.request
        if (item != null && item.kind.equals("channel", true)) {
            viewerPause = LiveViewerPause(item.id, playbackGeneration, position.value.positionMs, android.os.SystemClock.elapsedRealtime())
        }
        if (backend.value == PlaybackBackend.MEDIA3) media3.pause() else libVlcPlayback.pauseForAudioFocusOrUser()
    }

    /** Resumes; a paused live channel is tuned again (its stream went on), or resumed in place if that fails. */
    fun resume() {
        val paused = viewerPause?.takeIf { it.playbackGeneration == playbackGeneration }
        viewerPause = null
        val item = sessionState.value.request
        if (paused != null && item != null && item.id == paused.requestId) {
            val now = android.os.SystemClock.elapsedRealtime()
            val loading = EpgProgram(item.id, now, now)
            loadingProgram = loading
            scope.launch { ResumePausedChannel(this@PlaybackController, loading, PausedLiveChannel(item, paused.playbackGeneration), "resume after pause") { resumeInPlace() }.invoke() }
            return
        }
        resumeInPlace()
    }

    private fun resumeInPlace() {
        if (backend.value == PlaybackBackend.MEDIA3) media3.resume()
        else if (libVlcPlayback.resumeRequested) libVlcPlayback.resumeWithAudioFocus()
        else {
            libVlcPlayback.player?.play()
            libVlcPlayback.refreshState("Playing", null)
        }
    }

    fun stopPlayback() {
        playbackGeneration++
        startJob?.cancel()
        bufferingRecheck?.cancel()
        bufferingRecheck = null
        synchronized(routeLock) { activeAttempt = null }
        requestTracker.current = null
        sessionState.value = PlaybackSession()
        currentPlaybackSession.value = null
        watchSettings(null)
        libVlcPlayback.stopping = true
        stopEngine(backend.value)
    }

    /** The playback service stopped [token]'s attempt, and released [stopped] (LibVLC's) if it played the same: the app stops too while either is still what plays. */
    suspend fun playerStopped(stopped: LibVlcAttempt?, token: PlaybackToken) = PlaybackStopContinuation(this, token, stopped).run()

    /** Stops what plays; called with [stateMutex] held by a stop that found its attempt still active. */
    fun stopActivePlayback() = stopPlayback()

    companion object {
        /**
         * Plays [resolved] unless [mutationAuthorization] refuses (false); with [preserveEquivalentActiveChannel]
         * an item that already plays goes on as it is. True once it plays. The continuation form PlayResolvedLambda calls.
         */
        fun playResolved(
            controller: PlaybackController,
            resolved: MediaItem,
            startPositionMs: Long,
            preserveEquivalentActiveChannel: Boolean,
            livePreview: Boolean,
            mutationAuthorization: () -> Any?,
            continuation: kotlin.coroutines.Continuation<Any?>,
        ): Any? {
            if (mutationAuthorization() == false) return false
            if (!preserveEquivalentActiveChannel || controller.sessionState.value.request?.id != resolved.id) {
                controller.play(resolved, controller.backend.value, startPositionMs)
            }
            if (livePreview) controller.setMuted(true)
            return true
        }
    }

    /** Ends this controller: playback stops, both engines and the MediaSession let go of their players. */
    fun release() {
        stopPlayback()
        media3.close()
        if (sessionPlayerCreated) {
            mediaSession.release()
            sessionPlayer.release()
        }
        libVlcPlayback.player?.let { player -> runCatching { player.setEventListener(null); player.release() } }
        scope.coroutineContext[Job]?.cancel()
    }

    /** The player screen went out of sight (the app left the screen) or came back. */
    fun setScreenVisible(visible: Boolean) = media3.setVisible(visible)

    /** Starts the current live channel again and waits up to 10 s for it to play. */
    suspend fun retuneLiveChannel(force: Boolean): LiveRetuneResult {
        val item = sessionState.value.request ?: return LiveRetuneResult.STALE
        if (!item.kind.equals("channel", true)) return LiveRetuneResult.NOT_LIVE
        if (!force && state.value.isPlaying) return LiveRetuneResult.RECOVERED
        val generation = playbackGeneration
        if (backend.value == PlaybackBackend.MEDIA3) media3.play(item, generation, 0L) else startAttempt(item, 0L)
        val settled = kotlinx.coroutines.withTimeoutOrNull(10_000L) {
            state.first { it.item?.id == item.id && (it.isPlaying || it.status == "Error") }
        }
        return when {
            playbackGeneration != generation -> LiveRetuneResult.STALE
            settled?.isPlaying == true -> LiveRetuneResult.RECOVERED
            else -> LiveRetuneResult.FAILED
        }
    }

    fun finishLoading(program: EpgProgram) {
        if (loadingProgram == program) loadingProgram = null
    }

    /**
     * A live stream that ended is started again, up to three times a minute; past that the end
     * counts as a failure of the channel and goes through recovery.
     */
    suspend fun liveEofRollover(event: LiveEofEvent, nowMs: Long) {
        val item = sessionState.value.request?.takeIf { it.id == event.requestId && event.playbackGeneration == playbackGeneration } ?: return
        while (rolloverTimes.isNotEmpty() && nowMs - rolloverTimes.first() > 60_000L) rolloverTimes.removeFirst()
        if (rolloverTimes.size >= 3) {
            libVlcPlayback.reportFailure(ErrorKind.SOURCE, "live-eof-rollover-exhausted", item)
            return
        }
        rolloverTimes.addLast(nowMs)
        Log.i("PlaybackControllerRepo", "event=live-eof-rollover request=${item.id} backend=${event.backend} count=${rolloverTimes.size}")
        retuneLiveChannel(force = true)
    }
}

/** The playback session as the app container hands it to the player screen, which ends it when it goes. */
class PlaybackSessionHandle(private val controller: PlaybackController) {
    fun release() = controller.stopPlayback()
}

/** Who takes the stop mutex: the path that stops playback. */
data class StopCause(val reason: String)

typealias MutexOwner = StopCause

/** A LibVLC start attempt as a stop names it. */
typealias LibVlcAttempt = LibVlcAttemptCorrelation

/** The media3 request the controller handed to the playback service, by request and playback generation. */
data class Media3Route(val requestId: String, val playbackGeneration: Long)

/** True while [stopped] is the media3 attempt that plays: media3 is the route, the service is followed and no LibVLC attempt is routed. */
fun isNativeMedia3Active(
    stopped: PlaybackToken,
    state: PlaybackSession,
    serviceToken: androidx.media3.session.SessionToken?,
    activeRoute: LibVlcAttempt?,
    media3Token: Media3Route?,
): Boolean = state.backend == PlaybackBackend.MEDIA3 && state.request?.id == stopped.requestId && serviceToken != null &&
    activeRoute == null && media3Token == Media3Route(stopped.requestId, stopped.playbackGeneration)

/** True while [stopped] is the LibVLC attempt that is routed and whose player is still held. */
fun isNativeLibVlcActive(
    stopped: LibVlcAttempt?,
    state: PlaybackSession,
    serviceToken: androidx.media3.session.SessionToken?,
    activeRoute: LibVlcAttempt?,
    libVlcToken: LibVlcAttempt?,
): Boolean = stopped != null && state.backend == PlaybackBackend.LIBVLC && state.request?.id == stopped.requestId &&
    activeRoute == stopped && libVlcToken == stopped
