/*
 * Drives a single LibVLC MediaPlayer for one media item at a time and mirrors its state into
 * Kotlin flows for the UI. Commands such as seek, track choice, delays, speed, scale and turning
 * video off act on the current player, then go through publishState. publishState stores a
 * PlaybackState and updates the UI, position and buffer flows only when a value changed. Video
 * output is tracked with surfaceGeneration, playerEpoch and the videoOutputReady and
 * videoFrameSeen flags. Watchdog, recovery, overlay fade and stats work runs as tasks on the main
 * handler. Teardown starts with detachPlayer, then stops, unhooks and releases the player and its
 * retained media, and collects errors rather than throwing them.
 */
package com.jalvarix.zeroandroid.playback

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.settings.PlayerSettingsReader
import com.jalvarix.zeroandroid.data.sync.IndexedCallback
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import listeners.BackendChangeListener
import media.FormatHintSource
import app.data.model.MediaItem
import app.data.model.StreamFormatHint
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IMedia
import org.videolan.libvlc.util.VLCVideoLayout

/**
 * Keeps only the application context. Building an instance also registers its backend listener
 * with PlaybackBackendRegistry under LIBVLC.
 */
class LibVlcPlayback(context: Context) {
    companion object {
        private const val TAG = "LibVlcPlayback"

        /**
         * Turns one request header into a LibVLC media option. Blank values add nothing, and so do
         * headers that are not in forwardedHeaders after the name is normalized.
         */
        fun applyHeaderOption(media: Media, name: String, value: String) {
            val header = with(LibVlcPlaybackHelpers) { name.normalizeHeaderName() }
            if (value.isBlank() || header !in LibVlcPlaybackHelpers.forwardedHeaders) return
            when (header) {
                "Origin" -> media.addOption(":http-origin=$value")
                // The user agent is not passed as a media option.
                "User-Agent" -> Unit
                "Referer" -> media.addOption(":http-referrer=$value")
                "Cookie" -> media.addOption(":http-cookie=$value")
            }
        }

        /**
         * A negative buffering value gives plain "Buffering". Otherwise the percent is rounded, so
         * 42.6 gives "Buffering 43%".
         */
        fun bufferingStatus(event: MediaPlayer.Event): String {
            val percent = event.buffering.takeIf { it >= 0.0f }
            return if (percent != null) "Buffering ${percent.roundToInt()}%" else "Buffering"
        }

        /**
         * Returns null when reading the player's media throws, when there is no media, or when the
         * media is already released. The media is released in the finally block whether or not the
         * stats were read, and a failing release is ignored.
         */
        fun readStats(player: MediaPlayer): IMedia.Stats? {
            val media = runCatching { player.media }.getOrNull() ?: return null
            try {
                return if (!media.isReleased) runCatching { media.stats }.getOrNull() else null
            } finally {
                runCatching { media.release() }
            }
        }

        /**
         * Chooses the track id by the ordinal of the selection's kind. Ordinal 0 takes the first
         * description whose id is not -1. Ordinal 1 gives -1 only for subtitle selections (type 3)
         * and null for any other type. Ordinal 2 uses the selection's own trackId. A null result
         * means selectTrack applies nothing.
         */
        fun resolveTrackId(selection: TrackSelection, descriptions: Array<MediaPlayer.TrackDescription>?): Int? =
            when (selection.kind.ordinal) {
                0 -> descriptions?.firstOrNull { it.id != -1 }?.id
                1 -> if (selection.trackType == 3) -1 else null
                2 -> selection.trackId
                else -> throw NoWhenBranchMatchedException()
            }
    }

    /**
     * Start time of the snapshot overlay fade. clearVideoOutput and setBackgrounded reset this
     * field, overlayFadeBaseline and overlayFadePending together.
     */
    var overlayFadeStartedMs = 0L
    var overlayFadeBaseline: Int? = null
    var overlayFadePending = false
    /**
     * When set, the next startPlayback calls play(media) with currentMedia instead of resuming.
     * startPlayback clears it before that call, and detachPlayer clears it too.
     */
    var playWithMediaPending = false
    var awaitingLayout = false
    /**
     * Cleared by resetVideoFrame and finishTeardown. It gates scheduleSurfaceHandoff, the direct
     * path of scheduleLayoutRefresh, the foreground path of setBackgrounded, and whether
     * onVideoFrameRendered cancels recovery.
     */
    var videoOutputReady = false
    var videoFrameSeen = false
    /**
     * Raised by restartFrameTracking and resetVideoFrame. scheduleSurfaceHandoff captures the
     * value that is current at the moment it posts its task.
     */
    var surfaceGeneration = 0
    var hasRenderedVideo = false
    /**
     * Displayed-picture count from the media stats. resumeVideoAfterForeground reads it, and it is
     * set to null whenever frame tracking starts over.
     */
    var lastPictureCount: Int? = null
    /**
     * A recovery seek that is still waiting. applyPendingRecoverySeek uses it only when its
     * request id, both generations, attempt and playerEpoch all match the current values, and
     * drops it otherwise.
     */
    var pendingSeekRequest: RecoverySeekRequest? = null
    /**
     * Raised by every detachPlayer call. Failures, pending snapshots, recovery tasks and recovery
     * seeks record this value, so work that belongs to an earlier player does not match.
     */
    var playerEpoch = 0L
    var videoRecoveryRunnable: Runnable? = null
    /**
     * Nesting count that goes up around every detachViews call in this class. It comes down in a
     * finally block, so it returns to its earlier value even when detachViews throws.
     */
    var detachingViews = 0
    /**
     * Set from playbackWanted when playback pauses for focus or the user. resumeAfterAudioFocus
     * uses it to choose between a fresh start and a plain play.
     */
    var resumeRequested = false

    /**
     * Volatile, so a key written on any thread is seen by the next applyPreferredTracks call. A
     * null key counts as already applied.
     */
    @Volatile
    var preferredAudioTrackKey: String? = null

    @Volatile
    var preferredSubtitleTrackKey: String? = null
    /**
     * Makes applyVolume use 150 instead of 100. muted takes precedence and gives 0.
     */
    var boostedVolume = false
    var muted = false
    /**
     * Set by applyPreferredTracks once the preferred track is set, when there is no preference, or
     * when fallback allows giving up. While it is false, later calls try again.
     */
    var audioTrackApplied = false
    var subtitleTrackApplied = false
    /**
     * Request id for which video output is turned off. Checks compare it with request?.id, so the
     * setting stops applying as soon as another request becomes current.
     */
    var videoOutputRequest: String? = null
    /**
     * Request id that audioDelayMs and subtitleDelayMs belong to. rememberDelays sets both delays
     * to zero when the id changes, and restoreDelays applies them only to that request.
     */
    var delayRequest: String? = null
    var audioDelayMs = 0
    var subtitleDelayMs = 0
    var pendingRequest: MediaItem? = null
    /**
     * Created the first time ensureLibVlc is called and reused after that.
     */
    var libVlc: LibVLC? = null
    var player: MediaPlayer? = null
    /**
     * A player kept aside. Pausing, resuming after foreground and the background path skip the
     * active player when it is this same instance.
     */
    var standbyPlayer: MediaPlayer? = null
    var currentMedia: Media? = null
    var videoLayout: VLCVideoLayout? = null
    var backgroundLayout: VLCVideoLayout? = null
    var request: MediaItem? = null
    var playbackWanted = false
    /**
     * The setter gets a different JVM name so it does not clash with the setBackgrounded(Boolean)
     * method declared below.
     */
    @set:JvmName("assignBackgrounded") var backgrounded = false
    /**
     * Set on return to the foreground while video output is not ready yet. Until
     * resumeVideoAfterForeground clears it, isSuspended treats it the same as being backgrounded.
     */
    var deferredForeground = false
    /**
     * A frame kept for reuse. setBackgrounded turns it into snapshotOverlay only if it still
     * belongs to the same request and epoch and is fresh, or if it matches the player's current
     * time.
     */
    var pendingSnapshot: SnapshotOverlay? = null
    var snapshotOverlay: PlaybackView? = null
    var snapshot: Bitmap? = null
    var snapshotLayout: VLCVideoLayout? = null
    var snapshotView: TextureView? = null

    val appContext: Context = context.applicationContext
    val playbackState = MutableStateFlow(PlaybackState())
    /**
     * uiState, positionState and bufferState are views of playbackState that publishState keeps in
     * step. All three start from the default PlaybackState.
     */
    val uiState = MutableStateFlow(playbackState.value.toBaseSnapshot())
    val positionState = MutableStateFlow(PositionState(playbackState.value.positionMs, playbackState.value.durationMs))
    val bufferState = MutableStateFlow(
        BufferState(
            playbackState.value.bufferMs,
            playbackState.value.bufferStalled,
            playbackState.value.bufferRecovering,
        ),
    )
    /**
     * Holds up to 16 failures and drops the oldest on overflow. Because of this, tryEmit never
     * fails, and a slow collector loses old failures instead of blocking the sender.
     */
    val errorEvents = MutableSharedFlow<PlaybackFailure>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Status text events, with a buffer of 4 and the same drop-oldest rule.
     */
    val statusEvents = MutableSharedFlow<String>(
        extraBufferCapacity = 4,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * The dispatcher that native teardown runs on. abandonNativeTeardown replaces it when a
     * teardown on it has been given up, so later teardowns are not queued behind that one.
     */
    @Volatile
    var teardownDispatcher: CoroutineDispatcher = libVlcTeardownDispatcher
    val lazyResource: Lazy<Any?> = lazyOf(null)
    /**
     * Tracks of the retained media, keyed by id. Channel counts, languages, fourccs and
     * descriptions for the track lists come from here, and releaseMedia empties it.
     */
    var tracksById: Map<Int, IMedia.Track> = emptyMap()
    /**
     * Same JVM rename as backgrounded, so the setter does not clash with setScaleMode(ScaleMode).
     */
    @set:JvmName("assignScaleMode") var scaleMode = ScaleMode.Fit
    val overlayFadeRunnable = PlaybackRunnable(this, 0)
    val snapshotLayoutListener = PlaybackLayoutListener(this, 0)
    var surfaceKind = VideoSurfaceKind.TEXTURE_VIEW
    /**
     * Every delayed task in this class is posted here, so those tasks run one after another on the
     * main looper.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val statsWindow = StatsWindow(2)
    val surfaceCheckRunnable = PlaybackRunnable(this, 1)
    val backendListener = BackendChangeListener(14, this).also {
        PlaybackBackendRegistry.register(PlaybackBackend.LIBVLC, it)
    }
    /**
     * Focus loss and focus return call pauseForAudioFocusOrUser and resumeAfterAudioFocus.
     * applyVolume reads this controller's duckedVolume and volumeCallback.
     */
    val audioFocus = AudioFocusController(
        appContext,
        mainHandler,
        AudioFocusCallback(this, 0),
        ::pauseForAudioFocusOrUser,
        ::resumeAfterAudioFocus,
        AudioFocusCallback(this, 1),
        IndexedCallback(9, this),
    )
    val frameProgress = FrameProgressTracker()
    val videoWatchdog = VideoWatchdogRunnable(0, this)
    val layoutChangeListener = PlaybackLayoutListener(this, 1)
    val layoutAttachListener = androidx.compose.ui.graphics.f_2(1, this)
    val vlcVoutCallback = VoutCallback(this)

    /**
     * Read-only views for collectors. All writes go through the mutable fields above.
     */
    val playbackStateFlow = playbackState.asStateFlow()
    val playbackUiStateFlow = uiState.asStateFlow()
    val playbackPositionFlow = positionState.asStateFlow()
    val playbackBufferFlow = bufferState.asStateFlow()
    val playbackErrors = errorEvents.asSharedFlow()
    val playbackStatusEvents = statusEvents.asSharedFlow()

    /**
     * Keeps delays per request. When the current request id differs from delayRequest, both delays
     * go back to 0 first, and then any non-null argument overwrites its delay. For example, after
     * request A, calling with audio = 200 on request B gives audio 200 and subtitle 0.
     */
    fun rememberDelays(audio: Int? = null, subtitle: Int? = null) {
        val requestId = request?.id
        if (delayRequest != requestId) {
            audioDelayMs = 0
            subtitleDelayMs = 0
            delayRequest = requestId
        }
        if (audio != null) {
            audioDelayMs = audio
        }
        if (subtitle != null) {
            subtitleDelayMs = subtitle
        }
    }

    /**
     * Stops waiting for a native teardown that has not finished. The player is dropped from this
     * object, and its event listener and vout callback are removed, with each failure ignored, so
     * late events from it no longer reach here. A completion handler is attached to the
     * still-running job.
     */
    fun abandonNativeTeardown(
        abandonedPlayer: MediaPlayer,
        dispatcher: CoroutineDispatcher,
        startedAtMs: Long,
        job: Job,
    ) {
        // Later teardowns get a fresh single-threaded dispatcher.
        if (teardownDispatcher === dispatcher) {
            teardownDispatcher = Dispatchers.IO.limitedParallelism(1)
        }
        // player is cleared only if it is still the abandoned one, so a newer player is left
        // alone.
        if (player === abandonedPlayer) {
            player = null
        }
        runCatching { abandonedPlayer.setEventListener(null) }
        runCatching { abandonedPlayer.getVLCVout().removeCallback(vlcVoutCallback) }
        Log.e(
            TAG,
            "event=libvlc-native-teardown-abandoned waitedMs=${SystemClock.elapsedRealtime() - startedAtMs}" +
                "; playback carries on without that player",
        )
        job.invokeOnCompletion(androidx.compose.foundation.text.e_2(startedAtMs, 24))
    }

    /**
     * The defaults take the current request and generations. The epoch is read before the null
     * check. Without an item, nothing is logged or emitted.
     */
    fun reportFailure(
        kind: ErrorKind,
        detail: String,
        item: MediaItem? = request,
        playbackGeneration: Long = playbackState.value.playbackGeneration,
        recoveryGeneration: Long = playbackState.value.recoveryGeneration,
        attempt: Long = playbackState.value.attempt,
        positionMs: Long? = null,
    ) {
        val epoch = playerEpoch
        if (item == null) return
        val requestId = item.id
        val failure = PlaybackFailure(kind, requestId, playbackGeneration, recoveryGeneration, attempt, epoch, detail, positionMs)
        Log.w(
            TAG,
            "event=libvlc-controller-failure kind=$kind request=$requestId playbackGeneration=$playbackGeneration" +
                " recoveryGeneration=$recoveryGeneration attempt=$attempt playerEpoch=$epoch",
        )
        errorEvents.tryEmit(failure)
    }

    /**
     * Starts a new surface generation and forgets the seen frame. Unlike resetVideoFrame, it
     * leaves videoOutputReady as it is and does not set a frozen frame.
     */
    fun restartFrameTracking() {
        surfaceGeneration++
        videoFrameSeen = false
        clearVideoOutput()
        publishState(playbackState.value.copy(videoFrameRendered = false), false)
    }

    /**
     * Acts only when playback is wanted and the layout is both the video layout and the background
     * layout. If the player's views are not attached yet, it publishes Preparing and leaves the
     * start to a later call.
     */
    fun startWhenAttached(layout: VLCVideoLayout) {
        if (playbackWanted && videoLayout === layout && backgroundLayout === layout) {
            val activePlayer = player ?: return
            if (viewsAttached(activePlayer)) {
                startPlayback("layout attach")
                return
            }
            refreshState("Preparing", true)
        }
    }

    fun pauseForAudioFocusOrUser() {
        // Remembers whether playback was wanted before clearing it. resumeAfterAudioFocus reads
        // this to decide how to resume.
        resumeRequested = playbackWanted
        playbackWanted = false
        val activePlayer = player
        // The standby player is neither paused nor reported, but the wanted flag has already been
        // cleared above.
        if (activePlayer != null && activePlayer === standbyPlayer) return
        activePlayer?.pause()
        refreshState("Paused", false)
    }

    /**
     * Uses the stored snapshot when it was taken from this layout. Otherwise it captures a new
     * frame from the layout.
     */
    fun snapshotFor(layout: VLCVideoLayout): Bitmap? =
        snapshot?.takeIf { snapshotLayout === layout } ?: with(LibVlcPlaybackHelpers) { layout.captureFrame(1280) }

    fun publishState(state: PlaybackState, updatePosition: Boolean) {
        // With updatePosition false, the position and duration in the incoming state are replaced
        // by positionState's values. An older copy of the state then cannot overwrite a newer
        // position written by syncPosition.
        val next = if (updatePosition) {
            state
        } else {
            val position = positionState.value
            state.copy(positionMs = position.positionMs, durationMs = position.durationMs)
        }
        // An equal state returns here, so none of the three view flows is written.
        if (playbackState.value == next) return
        playbackState.value = next
        val baseSnapshot = next.toBaseSnapshot()
        if (uiState.value != baseSnapshot) {
            uiState.value = baseSnapshot
        }
        val buffer = BufferState(next.bufferMs, next.bufferStalled, next.bufferRecovering)
        if (bufferState.value != buffer) {
            bufferState.value = buffer
        }
        if (updatePosition) {
            val position = PositionState(next.positionMs, next.durationMs)
            if (positionState.value != position) {
                positionState.value = position
            }
        }
    }

    /**
     * Releases the current player for another backend. Stopping, removing callbacks and releasing
     * each run even when an earlier step failed, and every failure is added to errors.
     */
    fun releaseForHandoff(): Boolean {
        val detached = detachPlayer()
        val errors = ArrayList<Throwable>()
        if (detached != null) {
            runCatching { detached.stop() }.exceptionOrNull()?.let { errors.add(it) }
            detachPlayerCallbacks(detached, errors)
            val released = runCatching { detached.release() }
            released.exceptionOrNull()?.let { errors.add(it) }
            // player is cleared only on a clean release, because detachPlayer returned it without
            // clearing the field.
            if (released.isSuccess) {
                player = null
            }
        }
        // Returns true only when no step failed, the retained media released, and player ended up
        // null.
        return finishTeardown(errors)
    }

    /**
     * A null currentMedia counts as success. On failure, currentMedia and tracksById are kept and
     * false is returned, which finishTeardown turns into an error.
     */
    fun releaseMedia(): Boolean {
        val result = runCatching { currentMedia?.release() }
        result.exceptionOrNull()?.let {
            Log.w(TAG, "Unable to release retained LibVLC media cleanly (${it.errorSummary})")
        }
        if (result.isSuccess) {
            currentMedia = null
            tracksById = emptyMap()
        }
        return result.isSuccess
    }

    /**
     * Drops the pending snapshot, the fade state and the snapshot overlay. The overlay is hidden
     * right away, and further work on it is posted to the main handler.
     */
    fun clearVideoOutput() {
        pendingSnapshot = null
        mainHandler.removeCallbacks(overlayFadeRunnable)
        overlayFadeStartedMs = 0L
        overlayFadeBaseline = null
        overlayFadePending = false
        snapshotView?.removeOnLayoutChangeListener(snapshotLayoutListener)
        snapshotView = null
        snapshot = null
        snapshotLayout = null
        val overlay = snapshotOverlay ?: return
        snapshotOverlay = null
        overlay.visibility = View.GONE
        mainHandler.post(androidx.activity.k_2(27, overlay))
    }

    /**
     * Ends video recovery for an item: recovery and watchdog are cancelled, an Error state is
     * published, the failure is reported, and the player is stopped. A failing stop is only
     * logged.
     */
    fun failVideoRecovery(item: MediaItem, kind: ErrorKind, detail: String, positionMs: Long) {
        cancelVideoRecovery()
        cancelVideoWatchdog()
        hasRenderedVideo = false
        // A negative positionMs keeps the current position. A non-negative one replaces it and
        // keeps the duration. For example, 90000 with a duration of 3600000 gives
        // PositionState(90000, 3600000), which publishState then copies in.
        var position = positionState.value
        if (positionMs >= 0L) {
            position = PositionState(positionMs, position.durationMs)
        }
        if (positionState.value != position) {
            positionState.value = position
        }
        publishState(
            playbackState.value.copy(
                item = item,
                status = "Error",
                message = "Video output stopped while the stream audio continued.",
                isPlaying = false,
                isLoading = false,
                videoFrameRendered = false,
            ),
            false,
        )
        // The position goes with the failure only when it is known, meaning not negative.
        reportFailure(kind, detail, item, positionMs = if (positionMs >= 0L) positionMs else null)
        runCatching { player?.stop() }.exceptionOrNull()?.let {
            Log.w(TAG, "Unable to stop LibVLC after video recovery was exhausted (${it.errorSummary})")
        }
    }

    fun resumeVideoAfterForeground() {
        deferredForeground = false
        // Needs an active player that is not the standby player. Nothing more happens while video
        // is turned off for the current request.
        val activePlayer = player?.takeIf { it !== standbyPlayer } ?: return
        if (videoOutputRequest == request?.id) return
        applyVideoTrackPreference(activePlayer)
        runCatching { activePlayer.updateVideoSurfaces() }
        val item = request
        // For an item that is not a channel and has no recovery seek waiting, a seekable player is
        // set to its own current time. A failed read gives -1 and skips this step.
        if (item != null && !item.kind.equals("channel", ignoreCase = true) && pendingSeekRequest == null) {
            if (runCatching { activePlayer.isSeekable }.getOrDefault(false)) {
                val time = runCatching { activePlayer.time }.getOrDefault(-1L)
                if (time >= 0L) {
                    runCatching { activePlayer.setTime(time) }
                }
            }
        }
        // Takes a new picture-count baseline from the stats before the watchdog is armed again.
        lastPictureCount = readStats(activePlayer)?.displayedPictures
        scheduleVideoWatchdog()
    }

    fun resumeWithAudioFocus() {
        // When focus is refused, playback stays paused with a message and an AUDIO_FOCUS failure
        // is reported. Nothing is resumed.
        if (!audioFocus.requestFocus()) {
            publishState(
                playbackState.value.copy(
                    status = "Paused",
                    message = "Another app is using audio. Try playback again.",
                    isPlaying = false,
                    isLoading = false,
                ),
                false,
            )
            reportFailure(ErrorKind.AUDIO_FOCUS, "audio-focus-denied-on-resume")
            return
        }
        resumeAfterAudioFocus()
    }

    fun resumeAfterAudioFocus() {
        // If playback was wanted when it paused, it becomes wanted again, is started through the
        // attach path, and Opening is published. Otherwise the current player simply plays.
        if (resumeRequested) {
            resumeRequested = false
            playbackWanted = true
            videoLayout?.let { startWhenAttached(it) }
            refreshState("Opening", true)
            return
        }
        player?.play()
        refreshState("Playing", null)
    }

    /**
     * Refreshes directly only when the layout is the background layout, the views are attached and
     * video output is ready. In every other case a LayoutRefreshRunnable is posted on the layout.
     */
    fun scheduleLayoutRefresh(layout: VLCVideoLayout, reason: String) {
        val isAttachedLayout = backgroundLayout === layout
        val attached = viewsAttached(null)
        val ready = videoOutputReady
        if (isAttachedLayout && attached && ready) {
            // On a ready layout, only the "layout change" reason updates surfaces and tries a
            // start. Other reasons return without doing anything.
            if (reason == "layout change") {
                player?.updateVideoSurfaces()
                startWhenAttached(layout)
            }
            return
        }
        layout.post(LayoutRefreshRunnable(this, layout, reason))
    }

    /**
     * Replaces any pending recovery task with a new one that captures the current player, layout
     * and epoch. The Ref is filled after the task is built, so the task holds a reference to
     * itself. Without a player or a layout, nothing is scheduled.
     */
    fun scheduleVideoRecovery(delayMs: Long, reason: String) {
        val activePlayer = player ?: return
        val layout = videoLayout ?: return
        val epoch = playerEpoch
        cancelVideoRecovery()
        val selfRef = Ref.ObjectRef<Runnable>()
        val task = VideoRecoveryRunnable(this, selfRef, epoch, activePlayer, layout, reason)
        selfRef.element = task
        videoRecoveryRunnable = task
        mainHandler.postDelayed(task, delayMs)
    }

    fun scheduleVideoWatchdog() {
        // The pending watchdog is always removed first. It is posted again 2 s later only for a
        // video item whose output is not turned off, while not suspended, with no message and a
        // status outside terminalStatuses.
        mainHandler.removeCallbacks(videoWatchdog)
        val item = request
        val state = playbackState.value
        if (item != null &&
            ContentKinds.hasVideo(item.kind) &&
            videoOutputRequest != item.id &&
            !isSuspended() &&
            state.message == null &&
            state.status !in terminalStatuses
        ) {
            mainHandler.postDelayed(videoWatchdog, 2000L)
        }
    }

    fun scheduleSurfaceHandoff() {
        // Acts only after output is ready and a frame has been seen. It posts 250 ms later on the
        // video layout, carrying the generation that is current now.
        if (videoOutputReady && videoFrameSeen) {
            val generation = surfaceGeneration
            val layout = videoLayout ?: return
            layout.postDelayed(androidx.activity.m_2(this, generation, layout, 4), 250L)
        }
    }

    fun seekTo(positionMs: Long) {
        // Clears any waiting recovery seek, drops the snapshot overlay, and treats a negative
        // target as 0. Afterwards only the position is read again, not the length.
        pendingSeekRequest = null
        clearVideoOutput()
        player?.setTime(positionMs.coerceAtLeast(0L))
        player?.let { syncPosition(it, true, false) }
    }

    fun selectTrack(selection: TrackSelection): Boolean {
        val activePlayer = player ?: return false
        // Type 1 goes to the audio tracks and type 3 to the subtitle tracks. Any other type, an
        // unresolved id, or a set the player rejects returns false.
        val changed = when (selection.trackType) {
            1 -> resolveTrackId(selection, activePlayer.audioTracks)?.let { activePlayer.setAudioTrack(it) } ?: false
            3 -> resolveTrackId(selection, activePlayer.spuTracks)?.let { activePlayer.setSpuTrack(it) } ?: false
            else -> false
        }
        // State is refreshed only after a real change, and the current status is kept.
        if (changed) {
            refreshState(playbackState.value.status, null)
        }
        return changed
    }

    fun setScaleMode(mode: ScaleMode) {
        // The stored mode is applied again to later players by attach and configurePlayer.
        scaleMode = mode
        applyScaleMode(mode)
    }

    /**
     * LibVLC takes delays in microseconds, so the clamped milliseconds are multiplied by 1000: 250
     * ms becomes 250000. refreshState divides by 1000 again. The value is also remembered for the
     * current request and returned.
     */
    fun setAudioDelay(delayMs: Int): Int {
        val clamped = PlaybackFormat.clampDelayMs(delayMs)
        rememberDelays(audio = clamped)
        player?.setAudioDelay(clamped * 1000L)
        publishState(playbackState.value.copy(audioDelayMs = clamped), false)
        return clamped
    }

    fun setVideoDisabled(disabled: Boolean): Boolean {
        val item = request
        // Turning video off needs a current request, because the off state is stored as that
        // request's id.
        if (disabled && item == null) return false
        val activePlayer = player
        val result = if (activePlayer != null) {
            runCatching { activePlayer.setVideoTrackEnabled(!disabled) }
        } else {
            null
        }
        result?.exceptionOrNull()?.let {
            Log.w(TAG, "Unable to change LibVLC video output (${it.errorSummary})")
        }
        // If the player rejects the change, all state stays as it was and false is returned. With
        // no player, the request is only recorded.
        if (result != null && result.isFailure) return false
        // Turning video off stores the item id. Turning it back on clears the id, so every
        // comparison with request?.id reads as enabled.
        videoOutputRequest = if (disabled && item != null) item.id else null
        cancelVideoRecovery()
        frameProgress.reset()
        hasRenderedVideo = false
        lastPictureCount = null
        // Frame tracking starts over in both directions. The watchdog is cancelled while video is
        // off, and surfaces are updated and the watchdog armed again when video is back on.
        restartFrameTracking()
        if (disabled) {
            cancelVideoWatchdog()
        } else {
            if (activePlayer != null) {
                runCatching { activePlayer.updateVideoSurfaces() }
            }
            scheduleVideoWatchdog()
        }
        // Buffer fields go back to zero. A frozen frame is kept only when video is turned back on.
        val state = playbackState.value
        publishState(
            state.copy(
                videoDisabled = disabled,
                videoFrameRendered = false,
                bufferStalled = false,
                bufferRecovering = false,
                bufferMs = 0L,
                frozenFrame = if (!disabled) state.frozenFrame else null,
            ),
            false,
        )
        return true
    }

    fun setBackgrounded(backgrounded: Boolean) {
        // Repeating the same value does nothing.
        if (this.backgrounded == backgrounded) return
        this.backgrounded = backgrounded
        // On return to the foreground with an item: if output is ready, video resumes now;
        // otherwise the resume is deferred until layout refresh. A start is tried in either case.
        if (!backgrounded) {
            if (playbackState.value.item == null) {
                deferredForeground = false
            } else if (videoOutputReady) {
                resumeVideoAfterForeground()
            } else {
                deferredForeground = true
                videoLayout?.let { scheduleLayoutRefresh(it, "back on screen") }
            }
            videoLayout?.let { startWhenAttached(it) }
            return
        }
        // On going to the background with an item, recovery, watchdog, frame tracking and fade
        // state are all reset before a snapshot overlay may be shown.
        deferredForeground = false
        if (playbackState.value.item == null) return
        cancelVideoRecovery()
        cancelVideoWatchdog()
        frameProgress.reset()
        hasRenderedVideo = false
        lastPictureCount = null
        val pending = pendingSnapshot
        pendingSnapshot = null
        mainHandler.removeCallbacks(overlayFadeRunnable)
        overlayFadeStartedMs = 0L
        overlayFadeBaseline = null
        overlayFadePending = false
        if (snapshotOverlay == null && pending != null) {
            val bitmap = pending.bitmap
            val layout = backgroundLayout
            if (layout != null) {
                var currentTime = -1L
                val activePlayer = player?.takeIf { it !== standbyPlayer }
                if (activePlayer != null) {
                    currentTime = runCatching { activePlayer.time }.getOrDefault(-1L)
                }
                // The pending snapshot must belong to the current request and player epoch.
                val sameRequest = pending.requestId == request?.id && pending.playerEpoch == playerEpoch
                val snapshotPosition = pending.positionMs
                val ageMs = SystemClock.elapsedRealtime() - pending.capturedAtMs
                // The snapshot is shown if it is at most 10 s old, or if its position equals the
                // player's current time. For example, a frame taken 12 s ago at 5000 ms is still
                // shown when the player reports time 5000.
                if (sameRequest && (ageMs in 0L..10000L || snapshotPosition >= 0L && snapshotPosition == currentTime)) {
                    val textureView = layout.findViewById<TextureView>(R.id.texture_video)
                    val parent = textureView?.parent as? ViewGroup
                    if (textureView != null && parent != null) {
                        // The overlay is added over the texture view in the same parent, filling
                        // it. clearVideoOutput removes the layout listener from the texture view
                        // again.
                        val overlay = PlaybackView(layout.context, bitmap, textureView)
                        parent.addView(
                            overlay,
                            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
                        )
                        textureView.addOnLayoutChangeListener(snapshotLayoutListener)
                        snapshotOverlay = overlay
                        snapshot = bitmap
                        snapshotLayout = layout
                        snapshotView = textureView
                    }
                }
            }
        }
        // isSuspended is now true, so this turns off the video track of the active player.
        player?.takeIf { it !== standbyPlayer }?.let { applyVideoTrackPreference(it) }
        publishState(
            playbackState.value.copy(bufferStalled = false, bufferRecovering = false, bufferMs = 0L),
            false,
        )
    }

    fun setPlaybackSpeed(speed: Float) {
        // The speed is clamped to 0.25..3.0, so 5.0 becomes 3.0 and 0.1 becomes 0.25. It is
        // published even when there is no player.
        val clamped = speed.coerceIn(0.25f, 3.0f)
        player?.rate = clamped
        publishState(playbackState.value.copy(playbackSpeed = clamped), false)
    }

    /**
     * Same conversion as setAudioDelay: clamped milliseconds times 1000 go to the subtitle delay,
     * and the value is remembered for the current request.
     */
    fun setSubtitleDelay(delayMs: Int): Int {
        val clamped = PlaybackFormat.clampDelayMs(delayMs)
        rememberDelays(subtitle = clamped)
        player?.setSpuDelay(clamped * 1000L)
        publishState(playbackState.value.copy(subtitleDelayMs = clamped), false)
        return clamped
    }

    fun setSubtitleDelayFor(delayMs: Int, target: PlaybackTarget): Int? {
        // Applies only when the target matches both the published state and the current request
        // id. Otherwise it returns null and changes nothing.
        if (PlaybackTargets.fromState(playbackState.value) == target && request?.id == target.requestId) {
            return setSubtitleDelay(delayMs)
        }
        return null
    }

    /**
     * Needs playback to be wanted, the app to be in the foreground, a player and a video layout. A
     * start in the background is logged and left for later while playbackWanted stays true.
     */
    fun startPlayback(reason: String) {
        if (!playbackWanted) return
        if (backgrounded) {
            Log.i(TAG, "Deferring LibVLC start after $reason for ${request?.id} while backgrounded")
            return
        }
        val activePlayer = player ?: return
        val layout = videoLayout ?: return
        // A pending play-with-media opens currentMedia. Without media it returns and leaves the
        // flag set. On failure, playback is no longer wanted and an OPEN failure is reported.
        if (playWithMediaPending) {
            val media = currentMedia ?: return
            playWithMediaPending = false
            val result = runCatching { activePlayer.play(media) }
            result.exceptionOrNull()?.let {
                Log.e(TAG, "Unable to open LibVLC media for ${request?.id} (${it.errorSummary})")
            }
            if (result.isFailure) {
                playbackWanted = false
                publishState(
                    playbackState.value.copy(
                        status = "Error",
                        message = "LibVLC couldn't open this stream.",
                        isPlaying = false,
                        isLoading = false,
                    ),
                    false,
                )
                reportFailure(ErrorKind.OPEN, "native-play-with-media")
                return
            }
        } else {
            // A plain resume. On failure, playback is no longer wanted and a SOURCE failure is
            // reported.
            val result = runCatching { activePlayer.play() }
            result.exceptionOrNull()?.let {
                Log.e(TAG, "Unable to resume LibVLC media for ${request?.id} (${it.errorSummary})")
            }
            if (result.isFailure) {
                playbackWanted = false
                publishState(
                    playbackState.value.copy(
                        status = "Error",
                        message = "LibVLC couldn't resume this stream.",
                        isPlaying = false,
                        isLoading = false,
                    ),
                    false,
                )
                reportFailure(ErrorKind.SOURCE, "native-play-resume")
                return
            }
        }
        // Cleared after a successful play, so a later attach or layout callback does not start
        // playback again.
        playbackWanted = false
        probePlayerState()
        // Two follow-up layout refreshes run 0.5 s and 1.5 s after the start.
        layout.postDelayed(LayoutRefreshRunnable(this, layout, 1), 500L)
        layout.postDelayed(LayoutRefreshRunnable(this, layout, 2), 1500L)
        refreshState("Opening", true)
    }

    fun refreshState(status: String, loading: Boolean?) {
        var nextStatus = status
        // Without a player nothing is published. Track details are read only while the player has
        // media.
        val activePlayer = player ?: return
        val hasMedia = runCatching { activePlayer.hasMedia() }.getOrDefault(false)
        val videoTrack: IMedia.VideoTrack? = if (hasMedia) {
            runCatching { activePlayer.currentVideoTrack }.getOrNull()
        } else {
            null
        }
        val frameRate: Float? = if (videoTrack != null && videoTrack.frameRateNum > 0 && videoTrack.frameRateDen > 0) {
            videoTrack.frameRateNum.toFloat() / videoTrack.frameRateDen
        } else {
            null
        }
        val audioTrackId = if (hasMedia) runCatching { activePlayer.audioTrack }.getOrDefault(-1) else -1
        // A negative time or length from the player becomes 0.
        val time = activePlayer.time.coerceAtLeast(0L)
        val length = activePlayer.length.coerceAtLeast(0L)
        val playing = activePlayer.isPlaying
        // Playback counts as started once the player is playing, is past 0 ms, or has a video
        // track. Buffering, Opening and Preparing are then shown as Playing.
        val started = playing || time > 0L || videoTrack != null
        if (started) {
            if (status.startsWith("Buffering", ignoreCase = true) ||
                status.equals("Opening", ignoreCase = true) ||
                status.equals("Preparing", ignoreCase = true)
            ) {
                nextStatus = "Playing"
            }
        }
        val state = playbackState.value
        val item = request
        // The previous message survives only for Error, so any other status clears it.
        val message = if (nextStatus == "Error") state.message else null
        // A started player is never loading. Before the start, an explicit loading argument wins;
        // otherwise the value comes from the status or the previous isLoading.
        val isLoading = if (!started) {
            loading ?: (
                nextStatus.startsWith("Buffering", ignoreCase = true) ||
                    nextStatus.equals("Opening", ignoreCase = true) ||
                    nextStatus.equals("Preparing", ignoreCase = true) ||
                    state.isLoading
                )
        } else {
            false
        }
        // Only items that are not channels and have a positive length are seekable.
        val seekable = item?.kind?.equals("channel", ignoreCase = true) != true && length > 0L
        var resolution = "Unknown"
        val trackInfo = if (hasMedia) {
            val height = videoTrack?.height?.takeIf { it > 0 }
            val audioOptions = buildTrackOptions(activePlayer, 1, audioTrackId, false)
            val subtitleOptions = buildTrackOptions(activePlayer, 3, activePlayer.spuTrack, true)
            // Joins the size, rounded fps and codec with spaces. For example, 1920x1080 at
            // 30000/1001 gives "1920x1080 30fps" followed by the codec. Nothing known gives
            // "Unknown".
            val videoSummary = if (videoTrack != null) {
                val parts = ArrayList<String>()
                val summaryWidth = videoTrack.width.takeIf { it > 0 }
                if (summaryWidth != null) {
                    val summaryHeight = videoTrack.height.takeIf { it > 0 }
                    if (summaryHeight != null) {
                        parts.add("${summaryWidth}x$summaryHeight")
                    }
                }
                val summaryFrameRate = if (videoTrack.frameRateNum > 0 && videoTrack.frameRateDen > 0) {
                    videoTrack.frameRateNum.toFloat() / videoTrack.frameRateDen
                } else {
                    null
                }
                if (summaryFrameRate != null) {
                    parts.add("${summaryFrameRate.roundToInt()}fps")
                }
                videoTrack.codec?.takeUnless { it.isBlank() }?.let { parts.add(it) }
                parts.joinToString(" ").ifBlank { "Unknown" }
            } else {
                "Unknown"
            }
            val width = videoTrack?.width?.takeIf { it > 0 }
            val resolutionLabel = PlaybackFormat.resolutionLabel(height)
            val frameRateLabel = PlaybackFormat.frameRateLabel(frameRate)
            val audioTracks = activePlayer.audioTracks
            // The channel layout comes from the track's channel count when known. Otherwise the
            // name of the selected audio track is used, and -1 means no label.
            val channelsLabel: String? = if (audioTrackId != -1) {
                val channels = (tracksById[audioTrackId] as? IMedia.AudioTrack)?.channels?.takeIf { it > 0 }
                PlaybackFormat.channelLayoutLabel(channels)
                    ?: audioTracks
                        ?.firstOrNull { it.id != -1 && it.id == audioTrackId }
                        ?.name
                        ?.takeUnless { it.isBlank() }
            } else {
                null
            }
            // The fourcc table is checked first. Otherwise the first codec substring that matches
            // picks the MIME type, and anything unmatched gives null.
            val videoMimeType: String? = if (videoTrack != null) {
                val codec = videoTrack.codec
                TrackMetadata.videoMimeTypesByFourcc[videoTrack.fourcc] ?: if (codec != null) {
                    val lowered = codec.lowercase(Locale.ROOT)
                    when {
                        lowered.contains("hevc") || lowered.contains("h265") -> "video/hevc"
                        lowered.contains("h264") || lowered.contains("avc") -> "video/avc"
                        lowered.contains("mpeg-2") || lowered.contains("mpeg2") -> "video/mpeg2"
                        lowered.contains("av1") -> "video/av01"
                        lowered.contains("vp9") -> "video/x-vnd.on2.vp9"
                        else -> null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            TrackInfo(
                audioTracks = audioOptions,
                subtitleTracks = subtitleOptions,
                videoSummary = videoSummary,
                videoWidth = width,
                videoHeight = height,
                frameRate = frameRate,
                resolutionLabel = resolutionLabel,
                frameRateLabel = frameRateLabel,
                audioChannelsLabel = channelsLabel,
                videoMimeType = videoMimeType,
            )
        } else {
            TrackInfo.EMPTY
        }
        // resolution stays "Unknown" unless both width and height are positive.
        if (videoTrack != null) {
            val width = videoTrack.width.takeIf { it > 0 }
            if (width != null) {
                val height = videoTrack.height.takeIf { it > 0 }
                if (height != null) {
                    resolution = "${width}x$height"
                }
            }
        }
        // Delays come back from the player in microseconds and are divided to milliseconds, so
        // 250000 becomes 250.
        val audioDelay = if (hasMedia) (activePlayer.audioDelay / 1000L).toInt() else 0
        val subtitleDelay = if (hasMedia) (activePlayer.spuDelay / 1000L).toInt() else 0
        val rate = activePlayer.rate
        publishState(
            state.copy(
                item = item,
                status = nextStatus,
                message = message,
                isPlaying = playing,
                isLoading = isLoading,
                isSeekable = seekable,
                positionMs = time,
                durationMs = length,
                trackInfo = trackInfo,
                resolution = resolution,
                audioDelayMs = audioDelay,
                subtitleDelayMs = subtitleDelay,
                playbackSpeed = rate,
                videoDisabled = videoOutputRequest == request?.id,
            ),
            true,
        )
    }

    fun applyScaleMode(mode: ScaleMode) {
        val activePlayer = player ?: return
        // Ordinal 0 maps to best fit, 1 to fit screen and 2 to fill. Without a player the mode is
        // only stored by the caller.
        val type = when (mode.ordinal) {
            0 -> MediaPlayer.ScaleType.SURFACE_BEST_FIT
            1 -> MediaPlayer.ScaleType.SURFACE_FIT_SCREEN
            2 -> MediaPlayer.ScaleType.SURFACE_FILL
            else -> throw NoWhenBranchMatchedException()
        }
        activePlayer.setVideoScale(type)
    }

    /**
     * Updates only positionState. A failed read keeps the previous value, and a negative length
     * becomes 0. Nothing is written when both values are unchanged.
     */
    fun syncPosition(player: MediaPlayer, readTime: Boolean, readLength: Boolean) {
        val position = positionState.value
        val time = if (readTime) {
            runCatching { player.time }.getOrDefault(position.positionMs).coerceAtLeast(0L)
        } else {
            position.positionMs
        }
        val length = if (readLength) {
            val readValue = runCatching { player.length }.getOrDefault(position.durationMs)
            if (readValue >= 0L) readValue else 0L
        } else {
            position.durationMs
        }
        if (position.positionMs != time || position.durationMs != length) {
            val next = PositionState(time, length)
            if (positionState.value != next) {
                positionState.value = next
            }
        }
    }

    fun applyPendingRecoverySeek(player: MediaPlayer) {
        val seek = pendingSeekRequest ?: return
        val state = playbackState.value
        if (this.player === player) {
            // The seek must still belong to this player and to the current request, generations,
            // attempt and epoch.
            if (seek.requestId == request?.id &&
                seek.playbackGeneration == state.playbackGeneration &&
                seek.recoveryGeneration == state.recoveryGeneration &&
                seek.attempt == state.attempt &&
                seek.playerEpoch == playerEpoch
            ) {
                // A player that is not seekable yet keeps the seek waiting for a later call.
                if (!runCatching { player.isSeekable }.getOrDefault(false)) return
                val result = runCatching { player.setTime(seek.positionMs) }
                // A negative return also leaves the seek waiting. The waiting seek is cleared only
                // when it is still the same one, so a newer seek set in between survives.
                result.getOrNull()?.let { applied ->
                    if (applied >= 0L) {
                        if (pendingSeekRequest == seek) {
                            pendingSeekRequest = null
                        }
                        Log.i(
                            TAG,
                            "event=libvlc-recovery-seek-applied request=${seek.requestId}" +
                                " playbackGeneration=${seek.playbackGeneration}" +
                                " recoveryGeneration=${seek.recoveryGeneration}" +
                                " attempt=${seek.attempt}" +
                                " playerEpoch=${seek.playerEpoch}" +
                                " positionMs=${seek.positionMs}" +
                                " appliedPositionMs=$applied",
                        )
                    }
                }
                result.exceptionOrNull()?.let {
                    Log.w(TAG, "Unable to restore LibVLC recovery position for ${seek.requestId} (${it.errorSummary})")
                }
                return
            }
        }
        // Any mismatch drops the seek as stale.
        pendingSeekRequest = null
    }

    fun viewsAttached(player: MediaPlayer?): Boolean {
        // Falls back to the current player. No player, or a check that throws, gives false.
        val target = player ?: this.player ?: return false
        return runCatching { target.getVLCVout().areViewsAttached() }.getOrDefault(false)
    }

    fun applyVolume(player: MediaPlayer) {
        // Acts only on the current player.
        if (this.player !== player) return
        // Muted gives 0, boosted gives 150, and otherwise 100.
        var volume = if (muted) 0 else if (boostedVolume) 150 else 100
        val focus = audioFocus
        val callback = focus.volumeCallback
        if (volume < 0) {
            volume = 0
        }
        // While focus is ducked, the volume is remembered and a fifth of it is applied.
        if (focus.duckedVolume != null) {
            focus.duckedVolume = volume
            // For example, boosted 150 while ducked is remembered as 150 and applied as 30; 100 is
            // applied as 20.
            val ducked = ((if (volume < 0) 0 else volume) * 0.2f).roundToInt()
            callback.accept(if (ducked >= 0) ducked else 0)
            return
        }
        callback.accept(volume)
    }

    fun startOverlayFade() {
        // Needs an overlay and a state that is not suspended. The baseline is reset and the first
        // fade tick runs 200 ms later.
        if (snapshotOverlay != null && !isSuspended()) {
            overlayFadeStartedMs = SystemClock.elapsedRealtime()
            overlayFadeBaseline = null
            overlayFadePending = true
            mainHandler.removeCallbacks(overlayFadeRunnable)
            mainHandler.postDelayed(overlayFadeRunnable, 200L)
        }
    }

    fun applyMediaOptions(media: Media, item: MediaItem) {
        // Channels get 1500 ms network and live caching plus http reconnect. Catchup items get
        // neither set of options.
        if (item.kind.equals("channel", ignoreCase = true)) {
            media.addOption(":network-caching=1500")
            media.addOption(":live-caching=1500")
            media.addOption(":http-reconnect")
        } else if (!item.kind.equals("catchup", ignoreCase = true)) {
            val settings = PlayerSettingsReader.read(appContext)
            DeviceProfile.load(appContext)
            // Other items get a prefetch buffer unless the device profile is low-memory: 32768
            // bytes for the small setting, 49152 for the medium one, and 98304 otherwise.
            val prefetchBytes = if (!DeviceProfile.lowMemory) {
                (if (settings.smallPrefetchBuffer) 32 else if (settings.mediumPrefetchBuffer) 48 else 96) * 1024
            } else {
                null
            }
            if (prefetchBytes != null) {
                media.addOption(":prefetch-buffer-size=$prefetchBytes")
            }
        }
        // The subtitle size setting (PlaybackStyle), in percent of LibVLC's own.
        if (subtitleScalePercent != 100) media.addOption(":sub-text-scale=$subtitleScalePercent")
        // The TS demuxer is forced only for a live MPEG-TS hint that did not come from the
        // fallback source.
        if (item.streamFormat == StreamFormatHint.MPEG_TS_LIVE && item.formatHintSource != FormatHintSource.FALLBACK) {
            media.addOption(":demux=ts")
        }
    }

    fun applyPreferredTracks(fallback: Boolean) {
        // Needs a player and the retained media. Each preference is tried only until its applied
        // flag is set.
        val activePlayer = player ?: return
        val media = currentMedia ?: return
        if (!audioTrackApplied) {
            val key = preferredAudioTrackKey
            val trackId = if (key != null) LibVlcPlaybackHelpers.findTrackIdForLanguage(media, 0, key) else null
            // No preference counts as applied, and a found track counts only if the player accepts
            // it. With no match, fallback decides whether to stop trying.
            audioTrackApplied = if (key == null) {
                true
            } else if (trackId != null) {
                activePlayer.setAudioTrack(trackId)
            } else {
                fallback
            }
        }
        if (!subtitleTrackApplied) {
            val key = preferredSubtitleTrackKey
            val trackId = if (key != null) LibVlcPlaybackHelpers.findTrackIdForLanguage(media, 2, key) else null
            subtitleTrackApplied = if (key == null) {
                true
            } else if (trackId != null) {
                activePlayer.setSpuTrack(trackId)
            } else {
                fallback
            }
        }
    }

    fun restoreDelays(player: MediaPlayer) {
        // Only delays stored for the current request are restored. Values already on the player
        // are not written again, and one failure skips whatever is left of both.
        val requestId = delayRequest ?: return
        if (requestId != request?.id) return
        runCatching {
            val audio = audioDelayMs * 1000L
            if (player.audioDelay != audio) {
                player.setAudioDelay(audio)
            }
            val subtitle = subtitleDelayMs * 1000L
            if (player.spuDelay != subtitle) {
                player.setSpuDelay(subtitle)
            }
        }.exceptionOrNull()?.let {
            Log.w(TAG, "Unable to restore LibVLC audio/subtitle delay (${it.errorSummary})")
        }
    }

    fun applyVideoTrackPreference(player: MediaPlayer) {
        // Video stays on only when it is not turned off for this request and the app is not
        // suspended. A failure is only logged.
        runCatching {
            val disabled = videoOutputRequest == request?.id
            val suspended = isSuspended()
            player.setVideoTrackEnabled(!disabled && !suspended)
        }.exceptionOrNull()?.let {
            Log.w(TAG, "Unable to enforce LibVLC video-output preference (${it.errorSummary})")
        }
    }

    fun attach(layout: VLCVideoLayout, kind: VideoSurfaceKind) {
        // Switching to a different layout detaches the old one and registers the listeners on the
        // new one.
        val kindChanged = surfaceKind != kind
        surfaceKind = kind
        if (videoLayout !== layout) {
            detachLayout(videoLayout)
            videoLayout = layout
            layout.addOnLayoutChangeListener(layoutChangeListener)
            layout.addOnAttachStateChangeListener(layoutAttachListener)
        } else if (kindChanged) {
            cancelVideoRecovery()
            val bitmap = backgroundLayout?.let { snapshotFor(it) }
            backgroundLayout = null
            resetVideoFrame(bitmap)
            runCatching {
                detachingViews++
                try {
                    player?.detachViews()
                } finally {
                    detachingViews--
                }
            }
        }
        // Records whether the layout still waits for its first layout pass. Then it refreshes,
        // applies the stored scale mode and tries a start.
        awaitingLayout = !with(LibVlcPlaybackHelpers) { layout.isViewLaidOut() }
        scheduleLayoutRefresh(layout, "attach()")
        applyScaleMode(scaleMode)
        startWhenAttached(layout)
    }

    /**
     * Resets everything tied to the current player and raises playerEpoch, so queued seeks,
     * snapshots and recovery tasks no longer match it. It gives up audio focus and both layouts.
     */
    fun detachPlayer(): MediaPlayer? {
        audioFocus.release()
        resumeRequested = false
        playerEpoch += 1L
        cancelVideoRecovery()
        cancelVideoWatchdog()
        frameProgress.reset()
        pendingSeekRequest = null
        videoOutputRequest = null
        delayRequest = null
        audioDelayMs = 0
        subtitleDelayMs = 0
        hasRenderedVideo = false
        lastPictureCount = null
        playWithMediaPending = false
        playbackWanted = false
        awaitingLayout = false
        resetVideoFrame(null)
        videoLayout?.removeOnLayoutChangeListener(layoutChangeListener)
        videoLayout?.removeOnAttachStateChangeListener(layoutAttachListener)
        videoLayout = null
        backgroundLayout = null
        // Returns the player but leaves the field set. Callers clear it only after a successful
        // release.
        return player
    }

    /**
     * Builds the choice list for audio (type 1) or subtitles (type 3). Any other type yields only
     * the Auto entry.
     */
    fun buildTrackOptions(
        player: MediaPlayer,
        trackType: Int,
        selectedId: Int,
        includeOff: Boolean,
    ): ArrayList<TrackOption> {
        val descriptions: Array<MediaPlayer.TrackDescription> = when (trackType) {
            1 -> player.audioTracks
            3 -> player.spuTracks
            else -> null
        } ?: emptyArray()
        val options = ArrayList<TrackOption>()
        val prefix = when (trackType) {
            1 -> "audio"
            3 -> "subtitles"
            else -> "track"
        }
        // Auto is marked only for lists without Off, when the selected id matches no listed track.
        // The subtitle list marks Off instead when the selected id is -1.
        val autoSelected = !includeOff && descriptions.none { it.id == selectedId }
        options.add(
            TrackOption(
                id = "$prefix:auto",
                kind = TrackOptionKind.Auto,
                label = "Auto",
                description = "Use stream default",
                trackType = trackType,
                selected = autoSelected,
            ),
        )
        if (includeOff) {
            options.add(
                TrackOption(
                    id = "$prefix:off",
                    kind = TrackOptionKind.Off,
                    label = "Off",
                    description = "Disable subtitles",
                    trackType = trackType,
                    selected = selectedId == -1,
                ),
            )
        }
        // Entries with id -1 are skipped. position counts from 1 over the remaining tracks, so the
        // third real track has position 3. Option ids look like "audio:2".
        descriptions.filter { it.id != -1 }.forEachIndexed { index, description ->
            val position = index + 1
            val optionId = "$prefix:${description.id}"
            val label = description.name?.takeUnless { it.isBlank() } ?: "Track ${description.id}"
            val detailLabel = description.name?.takeUnless { it.isBlank() } ?: "Track ${description.id}"
            val trackId = description.id
            val selected = trackId == selectedId
            val track = tracksById[trackId]
            // A name that is blank or empty gives no title or language. Otherwise the pattern
            // splits out the title and a language name. A generic or empty title becomes null.
            val parsed = run {
                val trimmed = description.name?.trim()?.takeIf { it.isNotEmpty() }
                    ?: return@run ParsedTrackTitle(null, null)
                val match = TrackMetadata.titlePattern.matchEntire(trimmed)
                var parsedTitle: String? = match?.let { it.groupValues[1].trim() } ?: trimmed
                val language = match?.let {
                    TrackMetadata.languageNames[it.groupValues[2].trim().lowercase(Locale.ROOT)]
                }
                if (TrackMetadata.genericTitlePattern.matches(parsedTitle!!)) {
                    parsedTitle = null
                }
                if (parsedTitle.isNullOrEmpty()) {
                    parsedTitle = null
                }
                ParsedTrackTitle(parsedTitle, language)
            }
            // The media track's own description wins over the title parsed from the name.
            val title = track?.description?.trim()?.takeIf { it.isNotEmpty() } ?: parsed.title
            // Subtitle formats come from the fourcc table first, then from the first codec
            // substring that matches.
            val subtitleFormat: SubtitleFormat? = if (trackType == 3) {
                val fourcc = track?.fourcc ?: 0
                val codec = track?.codec
                TrackMetadata.subtitleFormatsByFourcc[fourcc] ?: if (codec != null) {
                    val lowered = codec.lowercase(Locale.ROOT)
                    when {
                        lowered.contains("substation") -> SubtitleFormat.SSA
                        lowered.contains("webvtt") -> SubtitleFormat.WEBVTT
                        lowered.contains("blu-ray") || lowered.contains("presentation graphic") -> SubtitleFormat.PGS
                        lowered.contains("dvd subpicture") -> SubtitleFormat.VOBSUB
                        lowered.contains("dvb subtitles") -> SubtitleFormat.DVB
                        lowered.contains("teletext") -> SubtitleFormat.TELETEXT
                        lowered.contains("608") -> SubtitleFormat.CEA_608
                        lowered.contains("708") -> SubtitleFormat.CEA_708
                        lowered.contains("text subtitles") -> SubtitleFormat.SRT
                        else -> null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            // CEA-608 and CEA-708 tracks also get the closed-captions flag, on top of the flags
            // taken from the title.
            val flags = buildList {
                if (title != null) {
                    addAll(TrackLabels.flagsFromTitle(trackType, title))
                }
                if (subtitleFormat == SubtitleFormat.CEA_608 || subtitleFormat == SubtitleFormat.CEA_708) {
                    add(TrackFlag.CLOSED_CAPTIONS)
                }
            }
            // The track's normalized language wins over the parsed one, and channels count only
            // when positive.
            val language = TrackLabels.normalizeLanguage(track?.language) ?: parsed.language
            val channels = (track as? IMedia.AudioTrack)?.channels?.takeIf { it > 0 }
            val audioFormat: AudioFormat? = if (trackType == 1) {
                val fourcc = track?.fourcc ?: 0
                val codec = track?.codec
                TrackMetadata.audioFormatsByFourcc[fourcc] ?: if (codec != null) {
                    val lowered = codec.lowercase(Locale.ROOT)
                    when {
                        // The first match wins, so "e-ac3" and "eac3" are checked before "ac3",
                        // which "eac3" also contains.
                        lowered.contains("e-ac3") || lowered.contains("eac3") -> AudioFormat.DOLBY_DIGITAL_PLUS
                        lowered.contains("ac3") || lowered.contains("a52") -> AudioFormat.DOLBY_DIGITAL
                        lowered.contains("truehd") || lowered.contains("mlp") -> AudioFormat.DOLBY_TRUEHD
                        lowered.contains("dts") -> AudioFormat.DTS
                        lowered.contains("aac") -> AudioFormat.AAC
                        lowered.contains("layer 3") -> AudioFormat.MP3
                        lowered.contains("mpeg audio") -> AudioFormat.MP2
                        lowered.contains("opus") -> AudioFormat.OPUS
                        lowered.contains("vorbis") -> AudioFormat.VORBIS
                        lowered.contains("flac") -> AudioFormat.FLAC
                        lowered.contains("pcm") -> AudioFormat.PCM
                        else -> null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            val details = TrackDetails(language, title, flags, channels, audioFormat, subtitleFormat, position)
            options.add(
                TrackOption(
                    id = optionId,
                    kind = TrackOptionKind.Track,
                    label = label,
                    description = detailLabel,
                    trackType = trackType,
                    trackId = trackId,
                    selected = selected,
                    details = details,
                ),
            )
        }
        return options
    }

    fun cancelVideoRecovery() {
        // Removing the task and dropping the reference means a later recovery does not remove a
        // stale one.
        videoRecoveryRunnable?.let { mainHandler.removeCallbacks(it) }
        videoRecoveryRunnable = null
    }

    fun cancelVideoWatchdog() {
        mainHandler.removeCallbacks(videoWatchdog)
    }

    /**
     * Always unregisters both listeners. Only when the layout is the video or background layout
     * does it cancel recovery, clear those fields and detach the player's views.
     */
    fun detachLayout(layout: VLCVideoLayout?) {
        if (layout == null) return
        layout.removeOnLayoutChangeListener(layoutChangeListener)
        layout.removeOnAttachStateChangeListener(layoutAttachListener)
        val wasVideoLayout = videoLayout === layout
        val wasAttachedLayout = backgroundLayout === layout
        if (!wasVideoLayout && !wasAttachedLayout) return
        cancelVideoRecovery()
        if (wasVideoLayout) {
            awaitingLayout = false
            videoLayout = null
        }
        if (wasAttachedLayout) {
            backgroundLayout = null
        }
        // A snapshot becomes the frozen frame only when the layout was the background layout.
        resetVideoFrame(if (wasAttachedLayout) snapshotFor(layout) else null)
        runCatching {
            detachingViews++
            try {
                player?.detachViews()
            } finally {
                detachingViews--
            }
        }
    }

    /**
     * Each step's failure goes into errors and the next step still runs. The listener and vout
     * callback are removed even when detachViews throws.
     */
    fun detachPlayerCallbacks(player: MediaPlayer, errors: MutableList<Throwable>) {
        runCatching {
            detachingViews++
            try {
                player.detachViews()
            } finally {
                detachingViews--
            }
        }.exceptionOrNull()?.let { errors.add(it) }
        runCatching { player.setEventListener(null) }.exceptionOrNull()?.let { errors.add(it) }
        runCatching { player.getVLCVout().removeCallback(vlcVoutCallback) }.exceptionOrNull()?.let { errors.add(it) }
    }

    /**
     * Builds the LibVLC instance once, using the application context. An audio session id is
     * passed only when one could be generated and is positive.
     */
    fun ensureLibVlc(): LibVLC = libVlc ?: run {
        val globalContext = appContext
        val audioManager = globalContext.getSystemService("audio") as? AudioManager
        val sessionId = audioManager?.let { runCatching { it.generateAudioSessionId() }.getOrNull() }
        val keystoreDir = globalContext.getDir("keystore", Context.MODE_PRIVATE)
        val keystorePath = File(keystoreDir, "file").absolutePath
        val args = arrayListOf(
            "--audio-time-stretch",
            "--avcodec-skiploopfilter", "0",
            "--avcodec-skip-frame", "0",
            "--avcodec-skip-idct", "0",
            "--audio-resampler", "soxr",
            "--stereo-mode=1",
        ).apply {
            if (sessionId != null && sessionId > 0) add("--audiotrack-session-id=$sessionId")
            add("--keystore")
            add("file_crypt,none")
            add("--keystore-file")
            add(keystorePath)
            add("--preferred-resolution=-1")
            // --stats enables the media statistics that readStats reads.
            add("--stats")
        }
        LibVLC(globalContext, args).also { libVlc = it }
    }

    /**
     * A failed media release counts as one more error. The state is reset in any case, and every
     * error is logged with its stack trace.
     */
    fun finishTeardown(errors: MutableList<Throwable>): Boolean {
        if (!releaseMedia()) errors += IllegalStateException("Retained LibVLC media did not release cleanly")
        videoOutputReady = false
        request = null
        // Publishing the default state with the position included returns every view flow to its
        // defaults.
        publishState(PlaybackState(), true)
        for (error in errors) {
            Log.e(TAG, "Unable to quiesce LibVLC for backend handoff (${error.errorSummary})", error)
        }
        return errors.isEmpty() && player == null
    }

    /**
     * Backgrounded and deferred foreground both count as suspended. Video stays off and no frame
     * handling runs while either is true.
     */
    fun isSuspended(): Boolean = backgrounded || deferredForeground

    // Reads the player's current state; the values are not used.
    fun probePlayerState() {
        val activePlayer = player ?: return
        val hasMedia = runCatching { activePlayer.hasMedia() }.getOrDefault(false)
        viewsAttached(activePlayer)
        runCatching { activePlayer.time }
        runCatching { activePlayer.length }
        if (hasMedia) {
            runCatching { activePlayer.videoTracks?.size ?: 0 }
        }
        if (hasMedia) {
            runCatching { activePlayer.audioTracks?.size ?: 0 }
        }
        activePlayer.isPlaying
    }

    fun onVideoFrameRendered(fadeOverlay: Boolean) {
        // A frame is ignored while video is off for this request or the app is suspended.
        if (videoOutputRequest == request?.id || isSuspended()) return
        if (fadeOverlay) {
            startOverlayFade()
        }
        hasRenderedVideo = true
        val alreadySeen = videoFrameSeen
        videoFrameSeen = true
        if (videoOutputReady) {
            cancelVideoRecovery()
        }
        // A handoff is scheduled on the first frame, or again if the published state still says no
        // frame was rendered.
        if (!alreadySeen || !playbackState.value.videoFrameRendered) {
            scheduleSurfaceHandoff()
        }
    }

    /**
     * Starts a new surface generation and marks output as not ready. A null bitmap keeps the
     * previous frozen frame.
     */
    fun resetVideoFrame(bitmap: Bitmap?) {
        surfaceGeneration++
        videoOutputReady = false
        videoFrameSeen = false
        clearVideoOutput()
        val state = playbackState.value
        publishState(
            state.copy(videoFrameRendered = false, frozenFrame = bitmap ?: state.frozenFrame),
            false,
        )
    }

    // Start attempts (StartPlaybackAttempt), the stats tick (DispatchTask kind 0) and the bounded
    // teardown (libVlcTeardownCoroutine) keep this state beside the fields above.
    var previousRequestId: String? = null
    var errorCountRequestId: String? = null
    var errorCount = 0
    var consecutiveErrorCount = 0
    var playbackEnded = false
    var attemptSerial = 0L
    var pendingStartSeek: StartPositionSeek? = null
    var bufferingReported = false
    var lastVideoSize: Pair<Int, Int>? = null
    /**
     * Read by publishDecoderState to choose the decoder label.
     */
    var hardwareDecodingEnabled = true
    /**
     * applyMediaOptions adds the scale option only when this differs from 100.
     */
    var subtitleScalePercent = 100
    var decoderConfigurationVersion = 0
    var decoderFallbackApplied = false
    var finishedRequestId: String? = null
    var videoDetected = false
    val renderWatchdog = RenderWatchdog()
    /**
     * Posted by scheduleStatsProjection and removed by stopPositionUpdates.
     */
    val statsTask = DispatchTask(0, this)
    /**
     * While set, scheduleStatsProjection does not post again. startProgressUpdates clears it.
     */
    var stopping = false
    /**
     * The SupervisorJob keeps one failed teardown child from cancelling its siblings or the scope.
     */
    val teardownScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + Dispatchers.IO)

    fun isStopping(): Boolean = stopping

    /** What a MediaSession stop does; the controller checks it against the attempt that plays. */
    var sessionStopHandler: (() -> Unit)? = null

    fun applyStop() {
        // With a handler set, only the handler runs and the player is not stopped directly.
        sessionStopHandler?.invoke() ?: player?.stop()
    }

    /** Settings every start applies to a new or reused player: scale, volume and video output. */
    fun configurePlayer(player: MediaPlayer) {
        finishedRequestId = null
        videoDetected = false
        renderWatchdog.reset()
        applyScaleMode(scaleMode)
        applyVolume(player)
        applyVideoTrackPreference(player)
    }

    /** LibVLC decodes in hardware through MediaCodec; without a codec list there is none to use. */
    fun supportsHardwareDecoding(player: MediaPlayer): Boolean =
        runCatching { android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).codecInfos.isNotEmpty() }.getOrDefault(false)

    /**
     * Publishes the decoder label without changing position.
     */
    fun publishDecoderState() {
        val label = if (hardwareDecodingEnabled) "LibVLC (hardware)" else "LibVLC (software)"
        publishState(playbackState.value.copy(decoderLabel = label), false)
    }

    /** The stats tick runs once a second while a start attempt plays. */
    fun startProgressUpdates() {
        stopping = false
        // Clears stopping first, so the first tick can be posted.
        scheduleStatsProjection()
    }

    fun stopPositionUpdates() {
        mainHandler.removeCallbacks(statsTask)
    }

    fun scheduleStatsProjection() {
        // Any earlier tick is removed first, so at most one stays queued. A tick is posted only
        // while a player and a request exist.
        mainHandler.removeCallbacks(statsTask)
        if (player != null && request != null && !stopping) mainHandler.postDelayed(statsTask, 1000L)
    }

    /** The render watchdog's verdict: re-attach the output, or give up and report the failure. */
    fun recoverVideo(item: MediaItem, reason: PlaybackRecoveryReason, detail: String, positionMs: Long) {
        // The exhausted detail ends in failVideoRecovery. Any other detail schedules recovery at
        // once.
        if (detail == "render-recovery-exhausted") {
            failVideoRecovery(item, ErrorKind.VIDEO_OUTPUT, detail, positionMs)
            return
        }
        Log.w(TAG, "event=libvlc-video-recover reason=$reason detail=$detail request=${item.id}")
        scheduleVideoRecovery(0L, detail)
    }

    /** Stops, unhooks and releases [player] on [dispatcher]; the errors met are collected, not thrown. */
    suspend fun teardownLibVlcPlayer(player: MediaPlayer, dispatcher: CoroutineDispatcher): TeardownResult =
        kotlinx.coroutines.withContext(dispatcher) {
            val errors = ArrayList<Throwable>()
            runCatching { player.stop() }.exceptionOrNull()?.let { errors.add(it) }
            detachPlayerCallbacks(player, errors)
            val released = runCatching { player.release() }
            released.exceptionOrNull()?.let { errors.add(it) }
            TeardownResult(errors, released.isSuccess)
        }
}

/** What a native teardown ran into; an error of any step is kept as one action of the teardown. */
typealias TeardownAction = Throwable

/**
 * released can be true while actions still holds errors from stopping or unhooking.
 */
data class TeardownResult(val actions: List<TeardownAction>, val released: Boolean)

