package com.jalvarix.zeroandroid.playback

import android.os.Bundle
import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionToken
import app.data.model.MediaItem
import com.jalvarix.zeroandroid.data.db.PlaybackGate
import com.jalvarix.zeroandroid.data.settings.PlayerSettingsReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The media3 side of playback: a MediaSessionService whose session follows the player that
 * PlaybackSessionOwner installs on the "zero-media3" thread. The app's controller asks it to
 * [play] an item; each attempt acquires a player under its tokens, the watchdog recovers stalls,
 * and once the app's screen has let go of the session for 305 s playback stops.
 */
open class ZeroPlaybackService : MediaSessionService() {
    lateinit var sessionOwner: PlaybackSessionOwner
    lateinit var scope: CoroutineScope
    val playerHolder = PlayerHolder()

    // Read and written on the "zero-media3" thread only.
    var currentRequest: ServiceRequest? = null
    var currentAttempt: Media3AttemptToken? = null
    var recoveryGeneration = 0L
    var attemptCounter = 0L
    var bufferingSinceMs: Long? = null
    var stallWindow: StallWindow? = null
    var lastRecoveredRequestId: String? = null
    var lastRequest: ServiceRequest? = null
    var armedToken: PlaybackToken? = null
    var armedGeneration: Long? = null
    val videoStallDetector = VideoStallDetector()
    var pendingToken: PlaybackToken? = null
    val pendingDetachIds = HashSet<Long>()
    var droppedFrames = 0
    var recoveries = 0
    private var offScreenJob: Job? = null
    private val uiControllers = HashSet<MediaSession.ControllerInfo>()

    /** The attempts whose playback this service stopped on its own (off screen too long). */
    val stoppedRequests = MutableSharedFlow<PlaybackToken>(extraBufferCapacity = 4)
    val chapters = MutableStateFlow(ChapterState())

    val sessionToken: SessionToken get() = sessionOwner.sessionHolder.token

    inner class PlayerHolder {
        fun activePlayer(): FacadeEngine? = sessionOwner.activeFacade?.engine
    }

    private val events = object : PlaybackEventSink {
        override fun onCommand(owner: PlaybackSessionOwner, token: PlaybackToken, command: PlaybackException) {
            pendingDetachIds.remove(token.playerEpoch)
            Log.w(TAG, "event=playback-command request=${token.requestId} attempt=${token.attemptId} error=${command.errorCodeName}")
            requestRecovery(StallReason.SOURCE_TRANSIENT, command.message ?: command.errorCodeName, recoveryGeneration = token)
        }

        override fun onChaptersChanged(token: PlaybackToken, state: ChapterState) {
            chapters.value = state
        }

        override fun onDiagnostic(token: PlaybackToken, kind: String, value: Long, detail: String) {
            if (kind == "dropped-frames") droppedFrames += value.toInt()
            Log.d(TAG, "event=diagnostic kind=$kind request=${token.requestId} value=$value $detail")
        }
    }

    /** The item may play while it is still the service's request. */
    private val gate = PlaybackGate { token -> currentRequest?.requestId == token.requestId }

    private val sessionCallback = object : MediaSession.Callback {
        override fun onConnect(session: MediaSession, controller: MediaSession.ControllerInfo): MediaSession.ConnectionResult {
            if (controller.connectionHints.getBoolean(UI_CONTROLLER)) {
                uiControllers += controller
                offScreenJob?.cancel()
                offScreenJob = null
            }
            return super.onConnect(session, controller)
        }

        override fun onDisconnected(session: MediaSession, controller: MediaSession.ControllerInfo) {
            // Once the app's last screen has let go, playback keeps its place for a while only.
            if (uiControllers.remove(controller) && uiControllers.isEmpty() && currentRequest != null) {
                offScreenJob?.cancel()
                offScreenJob = scope.launch { OffScreenTimeout(this@ZeroPlaybackService).run() }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val lowLatency = PlayerSettingsReader.read(this).smallPrefetchBuffer
        sessionOwner = PlaybackSessionOwner(this, { player ->
            MediaSession.Builder(this, player).setId("zero-media3").setCallback(sessionCallback).build()
        }, true, events, lowLatency)
        scope = CoroutineScope(SupervisorJob() + sessionOwner.handler.asCoroutineDispatcher("zero-media3-service"))
        scope.launch { PlaybackWatchdogLoop(this@ZeroPlaybackService)(this) }
        addSession(sessionOwner.sessionHolder)
        running.value = this
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession = sessionOwner.sessionHolder

    override fun onDestroy() {
        if (running.value === this) running.value = null
        scope.cancel()
        sessionOwner.runOnThread { sessionOwner.sessionHolder.release() }
        sessionOwner.close()
        super.onDestroy()
    }

    /** Plays [item] from [startPositionMs] as the controller's [playbackGeneration]; any earlier request ends. */
    fun play(item: MediaItem, playbackGeneration: Long, startPositionMs: Long) {
        sessionOwner.handler.post {
            val request = ServiceRequest(
                item.id, item.title ?: item.id, item.type, item.kind, item.kind.equals("channel", true),
                item.url.orEmpty(), item.headers, item.userAgent, playbackGeneration, startPositionMs,
            )
            currentRequest = request
            recoveryGeneration = 0L
            bufferingSinceMs = null
            stallWindow = null
            droppedFrames = 0
            startAttempt(request, ResetMode.REUSE, startPositionMs)
        }
    }

    /** Stops the request of [playbackGeneration] (a newer one keeps playing). */
    fun stop(playbackGeneration: Long) {
        sessionOwner.handler.post {
            if (currentRequest?.playbackGeneration == playbackGeneration) stopAfterDisconnect("stopped by the app", false, notify = false)
        }
    }

    /** One attempt at [request] under the current recovery generation; false when no player could be had for it. */
    fun startAttempt(request: ServiceRequest, resetMode: ResetMode, startPositionMs: Long): Boolean {
        val status = AttemptStatus(request, recoveryGeneration, ++attemptCounter)
        val token = Media3AttemptToken(request.requestId, request.playbackGeneration, status.recoveryGeneration, status.attemptId)
        currentAttempt = token
        sessionOwner.sourceUrl = request.url
        sessionOwner.sourceHeaders = request.headers.entries.joinToString("\n") { "${it.key}: ${it.value}" }.ifEmpty { null }
        val check = AttemptAuthorizationCheck(token, this, PlaybackRecoverySession(status.recoveryGeneration), request.playbackGeneration, status.attemptId)
        val acquired = runCatching { sessionOwner.acquireSession(AttemptRequest(token, OutputTarget(false), status, resetMode), check, events, gate) }
            .onFailure { Log.e(TAG, "event=acquire-failed request=${request.requestId} attempt=${status.attemptId}", it) }
            .getOrNull() ?: return false
        val facade = checkNotNull(sessionOwner.activeFacade)
        facade.prepare(request, startPositionMs)
        sessionOwner.currentOutput?.let { output ->
            output.chaptersEnabled = !request.isLive
            output.chapterRequest = ChapterRequest(request.url)
        }
        pendingToken = acquired.token
        if (acquired.installed) {
            RendererRequestRegistry.register(Media3SessionKey(sessionOwner.ownerInstanceId, acquired.token.playerEpoch), request.requestId)
            pendingDetachIds += acquired.token.playerEpoch
            scope.launch { injectDetachFault(acquired.token) }
        }
        return true
    }

    /** What the watchdog reads of the current output's player; null when no player serves a request. */
    open fun snapshot(): WatchSnapshot? {
        val output = sessionOwner.currentOutput ?: return null
        if (currentRequest == null || !sessionOwner.isCurrent(output.token)) return null
        val player = checkNotNull(sessionOwner.activeFacade).player
        return WatchSnapshot(
            output.token, player.playbackState, player.playWhenReady, player.currentPosition, player.bufferedPosition,
            output.videoOutput, output.videoOutputGeneration.takeIf { output.videoOutput != null },
            player.videoDecoderCounters?.renderedOutputBufferCount, player.playWhenReady, droppedFrames,
        )
    }

    fun isTokenCurrent(token: PlaybackToken): Boolean = sessionOwner.isCurrent(token)

    /**
     * Starts the current request again under the next recovery generation, on a new player, from
     * where it was (a live channel from its live edge). Refused for a token that no longer plays.
     */
    fun requestRecovery(reason: StallReason, message: String, recoveryGeneration: PlaybackToken, videoOutputGeneration: Long? = null): Boolean {
        val request = currentRequest ?: return false
        if (!isTokenCurrent(recoveryGeneration) || recoveryGeneration.requestId != request.requestId) return false
        Log.w(TAG, "event=recovery-requested reason=$reason request=${request.requestId} videoOutputGeneration=${videoOutputGeneration ?: -1} $message")
        val position = if (request.isLive) 0L else checkNotNull(sessionOwner.activeFacade).player.currentPosition
        this.recoveryGeneration++
        lastRecoveredRequestId = request.requestId
        recoveries++
        return startAttempt(request, ResetMode.FORCE, position)
    }

    /** A pending attempt is settled once its player is ready (or has failed). */
    fun processSnapshot(snapshot: PlaybackSnapshot, token: PlaybackToken) {
        if (pendingToken != token) return
        if (snapshot.playbackState == Player.STATE_READY || snapshot.playbackState == Player.STATE_IDLE) {
            pendingToken = null
            Log.i(TAG, "event=attempt-settled request=${token.requestId} attempt=${token.attemptId} state=${snapshot.playbackState}")
        }
    }

    /** The synthetic detach fault is sent once, to the player installed for [token], while it still plays. */
    fun shouldInjectFault(token: PlaybackToken): Boolean = token.playerEpoch in pendingDetachIds && sessionOwner.isCurrent(token)

    /** Stops the current request; with [release] the player and its decoder are let go as well. The app hears of a stop it did not ask for. */
    fun stopAfterDisconnect(reason: String, release: Boolean, notify: Boolean = true) {
        val request = currentRequest ?: return
        Log.i(TAG, "event=service-stop request=${request.requestId} reason=$reason release=$release")
        val token = sessionOwner.currentOutput?.token
        token?.let(sessionOwner::stopPlayback)
        if (release) sessionOwner.tryRelease()
        currentRequest = null
        currentAttempt = null
        pendingToken = null
        offScreenJob?.cancel()
        offScreenJob = null
        if (notify) stoppedRequests.tryEmit(token ?: PlaybackToken(request.requestId, request.playbackGeneration, recoveryGeneration, 0L, 0L))
    }

    companion object {
        private const val TAG = "ZeroPlaybackService"

        /** Connection hint of the app's own screens' controllers. */
        const val UI_CONTROLLER = "com.jalvarix.zeroandroid.media3.UI_CONTROLLER"

        /** Session extras PlaybackSessionOwner.publishState sets: the owner and epoch of the player the session follows, and whether it has an output. */
        const val OWNER_INSTANCE_ID = "com.jalvarix.zeroandroid.media3.OWNER_INSTANCE_ID"
        const val PLAYER_EPOCH = "com.jalvarix.zeroandroid.media3.PLAYER_EPOCH"
        const val OUTPUT_AVAILABLE = "com.jalvarix.zeroandroid.media3.OUTPUT_AVAILABLE"

        /** The service while it runs (in this process). */
        val running = MutableStateFlow<ZeroPlaybackService?>(null)

        fun uiConnectionHints(): Bundle = Bundle().apply { putBoolean(UI_CONTROLLER, true) }

        /** True while [candidate] is [attemptToken] and that attempt is still the service's current one. */
        fun isAttemptStillAuthorized(
            attemptToken: Media3AttemptToken,
            service: ZeroPlaybackService,
            recoverySession: PlaybackRecoverySession,
            decisionId: Long,
            attemptId: Long,
            candidate: Media3AttemptToken,
        ): Boolean = candidate == attemptToken && service.currentAttempt == attemptToken &&
            recoverySession.id == attemptToken.recoveryGeneration && decisionId == attemptToken.playbackGeneration &&
            attemptId == attemptToken.attemptId
    }
}
