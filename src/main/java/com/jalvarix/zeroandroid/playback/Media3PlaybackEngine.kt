/*
 * Builds and drives one ExoPlayer. createPlayer assembles the renderers, track selector, load
 * control, optional bandwidth meter and listeners from a PlaybackProfile, and the constructor
 * calls it once to fill player. prepareItem then loads a PlaybackRequest into that player: it
 * resets the shared ItemLoadState and the track-selection parameters, then sets the media source
 * and prepares. The session tracker, remote error listener and media-session bridge are kept in
 * properties so that releasePlayer can detach them from the same player later. releasePlayer runs
 * each cleanup step separately, collects their failures, and turns a release timeout into a
 * PlayerReleaseTimeoutException after setting retryEnabled.
 */
package com.jalvarix.zeroandroid.playback

import android.content.Context
import android.os.Build
import android.os.Looper
import android.util.Log

import androidx.media3.common.C
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.ExoTimeoutException

import com.jalvarix.zeroandroid.data.concurrency.attachCause
import com.jalvarix.zeroandroid.data.settings.DeviceProfiles
import com.jalvarix.zeroandroid.data.settings.LiveBufferProfile
import com.jalvarix.zeroandroid.data.settings.SurroundSound
import com.jalvarix.zeroandroid.data.sources.PlaybackTask
import com.jalvarix.zeroandroid.data.trailers.TrailersCallback

import debug.DebugFlags

import java.util.Collections

import kotlin.jvm.internal.Ref
import kotlin.math.min

class Media3PlaybackEngine(
    val context: Context,
    liveEnabled: Boolean,
    val looper: Looper = Looper.myLooper() ?: Looper.getMainLooper(),
    initialItem: PlaybackRequest? = null,
    val tunnelingEnabled: Boolean = false,
    mediaSourceListener: ActionCallback? = null,
    val playbackEventCallback: ((Any?) -> Unit)? = null,
    val cacheEnabled: Boolean = false,
    val handleAudioFocus: Boolean = true,
    val errorListener: ((Any?) -> Unit)? = null,
    val adaptiveBuffering: Boolean = false,
) {
    /**
     * createPlayer reads this on every build, so each new player picks up the current
     * SurroundSoundStore value. It is declared before player because the player initializer calls
     * it.
     */
    val surroundSoundProvider: () -> SurroundSound = { SurroundSoundStore.current }

    val playbackStatus = PlaybackStatus()

    val httpFactory = RequestMediaSourceBuilder(context, mediaSourceListener)

    /**
     * Without an initial item this falls back to the default stream type and buffer profile.
     * createPlayer uses its own argument, not this property.
     */
    var playbackConfig: PlaybackProfile =
        initialItem?.let {
            resolvePlaybackProfile(it, liveEnabled)
        } ?: PlaybackProfile(liveEnabled, StreamType.DEFAULT, LiveBufferProfile.DEFAULT)

    var currentItem: PlaybackRequest? = initialItem

    /**
     * True only for a positive expected duration, so a missing item, 0 or -1 all give false.
     * Volatile makes a write from prepareItem visible to readers on other threads.
     */
    @Volatile
    var hasContent = (initialItem?.expectedDurationMs ?: 0L) > 0L

    var settings: SurroundSound = SurroundSound.DEFAULT

    /**
     * createPlayer replaces this with the instance it hands to both the renderers factory and the
     * track selector. prepareItem resets the flags on whichever instance is current.
     */
    var loadState = ItemLoadState()

    /**
     * Only releasePlayer sets this, after a release timeout.
     */
    var retryEnabled = false

    var title: String? = null

    var subtitle: String? = null

    var pendingAutoPlay = false

    var monitoringEnabled = false

    var session: PlayerSession? = null

    var remoteSessionCallback: RemoteErrorListener? = null

    var mediaSessionBridge: MediaSessionBridge? = null

    // Created last: createPlayer() assigns the session, callback and bridge properties above.
    var player: ExoPlayer = createPlayer(playbackConfig)

    /**
     * Layers title and subtitle onto the player's current parameters as the preferred audio and
     * text languages; a null value removes that preference. The cast throws ClassCastException if
     * the parameters are not DefaultTrackSelector.Parameters.
     */
    fun applyMetadata() {
        val player = this.player
        val parameters = (player.trackSelectionParameters as DefaultTrackSelector.Parameters).buildUpon()
        parameters.setPreferredAudioLanguage(title)
        parameters.setPreferredTextLanguage(subtitle)
        player.trackSelectionParameters = parameters.build()
    }

    /**
     * Besides returning the player, this changes engine state: it refreshes settings, replaces
     * loadState, and reassigns session, remoteSessionCallback and mediaSessionBridge to helpers of
     * the new player.
     */
    fun createPlayer(config: PlaybackProfile): ExoPlayer {
        settings = surroundSoundProvider()
        val itemLoadState = ItemLoadState()
        loadState = itemLoadState

        // A bandwidth meter is wired in only with adaptiveBuffering. metrics also decides further
        // down whether a MediaSessionBridge is created.
        val metrics =
            if (adaptiveBuffering) {
                NetworkMetrics(DefaultBandwidthMeter.getSingletonInstance(context))
            } else {
                null
            }

        // Tunneling is requested only when all three hold: the flag, a LIVE stream type, and live
        // enabled in the profile.
        val liveTunneling = tunnelingEnabled && config.streamType == StreamType.LIVE && config.liveEnabled

        val renderersFactory =
            PlaybackRenderersFactory(
                context,
                playbackStatus,
                config.liveEnabled,
                liveTunneling,
                playbackEventCallback,
                cacheEnabled,
                PlaybackTask(17, this),
                settings,
                itemLoadState,
            )

        val builder =
            ExoPlayer.Builder(
                context,
                renderersFactory,
                DefaultMediaSourceFactory(context),
            )

        // The same itemLoadState instance goes to both the track selector and the renderers
        // factory, so both see the flags that prepareItem resets.
        val mediaSourceFactory = PlaybackTrackSelector(context, itemLoadState)
        builder.setTrackSelector(mediaSourceFactory)

        val maxMemory = Runtime.getRuntime().maxMemory()
        val deviceProfile = DeviceProfiles.load(context)
        // Constrained devices get a smaller share of the heap for buffering.
        val baseFraction =
            if (deviceProfile.isLowRam || deviceProfile.isConstrained) {
                0.3
            } else {
                0.4
            }

        val allocator = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
        val bufferProfile = config.bufferProfile

        // Non-live streams get fixed buffer durations; LIVE streams take theirs from the profile's
        // buffer profile.
        val loadControl =
            if (config.streamType != StreamType.LIVE) {
                val monitor = MemoryMonitor
                monitor.attach(context)

                // The heap share is clamped to 24–144 MiB. For example, a 512 MiB heap on a normal
                // device gives 204.8 MiB, clamped to 144 MiB, and a 64 MiB heap on a low-RAM
                // device gives 19.2 MiB, raised to 24 MiB. An unbounded heap (Long.MAX_VALUE) also
                // ends at the upper clamp, because Double-to-Long conversion saturates.
                val readahead =
                    (maxMemory.coerceAtLeast(0L) * baseFraction)
                        .toLong()
                        .coerceIn(25_165_824L, 150_994_944L)
                        .toInt()

                val callback = PlaybackTask(18, monitor)

                val targetBuffers = hashMapOf("" to 144_179_200)

                // These mirror DefaultLoadControl's own ordering checks on the fixed values. On a
                // violation, require throws IllegalArgumentException before any player is built.
                checkBufferSetting(2500, "bufferForPlaybackMs", "0", 0)
                checkBufferSetting(5000, "bufferForPlaybackAfterRebufferMs", "0", 0)
                checkBufferSetting(180000, "minBufferMs", "bufferForPlaybackMs", 2500)
                checkBufferSetting(180000, "minBufferMs", "bufferForPlaybackAfterRebufferMs", 5000)
                checkBufferSetting(180000, "maxBufferMs", "minBufferMs", 180000)

                val loadControlSettings =
                    loadControlOf(
                        allocator,
                        180000,
                        1000,
                        180000,
                        50000,
                        2500,
                        1000,
                        5000,
                        1000,
                        readahead,
                        false,
                        true,
                        targetBuffers,
                    )

                // The default control is wrapped twice. AdaptiveLoadControl gets the readahead and
                // the memory-monitor task, and ManagedLoadControl gets the allocator, the
                // readahead and 30000.
                ManagedLoadControl(
                    AdaptiveLoadControl(loadControlSettings, readahead, callback),
                    allocator,
                    readahead,
                    30000,
                )
            } else {
                val maxBufferBytes = bufferProfile.targetBufferBytes
                val scaledBytes = (maxMemory.coerceAtLeast(0L) * baseFraction).toLong()
                // The profile's target is capped by a heap share that has a 20 MiB floor. For
                // example, a 50 MiB target with a 128 MiB heap at 0.4 gives min(50, 51.2) = 50
                // MiB. With a 32 MiB heap at 0.3, the 9.6 MiB share is raised to 20 MiB, giving 20
                // MiB. The result never exceeds the Int target, so toInt keeps it intact.
                val readahead = min(maxBufferBytes.toLong(), scaledBytes.coerceAtLeast(20_971_520L)).toInt()

                val targetBuffers = hashMapOf("" to 144_179_200)

                val minBufferMs = bufferProfile.minBufferMs
                val maxBufferMs = bufferProfile.maxBufferMs
                val bufferForPlaybackMs = bufferProfile.bufferForPlaybackMs
                val bufferForPlaybackAfterRebufferMs = bufferProfile.bufferForPlaybackAfterRebufferMs

                // If the profile's values break this order, for example minBufferMs below
                // bufferForPlaybackMs, createPlayer throws IllegalArgumentException here.
                checkBufferSetting(bufferForPlaybackMs, "bufferForPlaybackMs", "0", 0)
                checkBufferSetting(
                    bufferForPlaybackAfterRebufferMs,
                    "bufferForPlaybackAfterRebufferMs",
                    "0",
                    0,
                )
                checkBufferSetting(minBufferMs, "minBufferMs", "bufferForPlaybackMs", bufferForPlaybackMs)
                checkBufferSetting(
                    minBufferMs,
                    "minBufferMs",
                    "bufferForPlaybackAfterRebufferMs",
                    bufferForPlaybackAfterRebufferMs,
                )
                checkBufferSetting(maxBufferMs, "maxBufferMs", "minBufferMs", minBufferMs)
                checkBufferSetting(0, "backBufferDurationMs", "0", 0)

                // LIVE passes true for prioritizing time over size thresholds; the non-live branch
                // passes false.
                val loadControlSettings =
                    loadControlOf(
                        allocator,
                        minBufferMs,
                        minBufferMs,
                        maxBufferMs,
                        maxBufferMs,
                        bufferForPlaybackMs,
                        bufferForPlaybackMs,
                        bufferForPlaybackAfterRebufferMs,
                        bufferForPlaybackAfterRebufferMs,
                        readahead,
                        true,
                        true,
                        targetBuffers,
                    )

                // Unlike the non-live branch there is no AdaptiveLoadControl wrapper. The
                // profile's minBufferMs fills the slot that gets 30000 there.
                ManagedLoadControl(
                    loadControlSettings,
                    allocator,
                    readahead,
                    bufferProfile.minBufferMs,
                )
            }

        builder.setLoadControl(loadControl)

        if (metrics != null) {
            builder.setBandwidthMeter(metrics)
        }

        // The player is bound to the engine's looper, which by default is the creating thread's
        // looper or else the main looper. Release is bounded at 3000 ms.
        val playbackLooper = looper
        builder.setLooper(playbackLooper)
        builder.setReleaseTimeoutMs(3000L)
        builder.setSeekBackIncrementMs(10000L)
        builder.setSeekForwardIncrementMs(10000L)

        val trackSelectionParameters = Media3AudioAttributes.MOVIE
        builder.setAudioAttributes(trackSelectionParameters, handleAudioFocus)

        if (config.streamType == StreamType.LIVE) {
            builder.setMaxSeekToPreviousPositionMs(30000L)
        }

        val newPlayer = builder.build()

        newPlayer.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT

        // Event logging is opt-in, through the ZeroMedia3Events tag at DEBUG level.
        if (Log.isLoggable("ZeroMedia3Events", Log.DEBUG)) {
            newPlayer.addAnalyticsListener(Media3EventLogger())
        }

        if (DebugFlags.enabled) {
            newPlayer.addAnalyticsListener(DebugAnalyticsListener)
        }

        val mediaSessionCallback = TrailersCallback(4)

        val traceHandler = PlaybackStateTracker(mediaSessionCallback)

        // The tracker is configured only while it is not released. It first takes
        // monitoringEnabled, then the player's audio session id; a changed id resets the tracker
        // before the new value is stored.
        val trackerEnabled = monitoringEnabled
        if (!traceHandler.released) {
            traceHandler.enabled = trackerEnabled
            traceHandler.refresh()
        }

        val currentValue = newPlayer.audioSessionId
        if (!traceHandler.released) {
            if (currentValue != traceHandler.currentValue) {
                traceHandler.reset()
                traceHandler.currentValue = currentValue
            }
            traceHandler.refresh()
        }

        val traceListener = TrackerPlayerListener(traceHandler)
        newPlayer.addListener(traceListener)

        // releasePlayer looks this up to find the tracker and listener, and detaches them only
        // when session.player is the player it was given.
        session = PlayerSession(newPlayer, traceHandler, traceListener)

        // Both stay null when errorListener or metrics is null. The bridge is also registered as
        // the MEDIA3 backend's bridge, and releasePlayer undoes that only while the registry still
        // holds this bridge.
        remoteSessionCallback =
            errorListener?.let { callback ->
                RemoteErrorListener(callback).also { newPlayer.addAnalyticsListener(it) }
            }

        mediaSessionBridge =
            metrics?.let { sampling ->
                MediaSessionBridge(newPlayer, sampling).also { bridge ->
                    newPlayer.addAnalyticsListener(bridge)
                    MediaSessionRegistry.register(PlayerBackend.MEDIA3, bridge)
                }
            }

        return newPlayer
    }

    /**
     * Per-item state is reset before the player is touched: the retry count goes to 0, and the
     * load flags are cleared on the current loadState.
     */
    fun prepareItem(
        item: PlaybackRequest,
        resolution: VideoCompatibilityMode,
        autoPlay: Boolean,
        startPaused: Boolean,
    ) {
        currentItem = item
        hasContent = item.expectedDurationMs > 0L
        pendingAutoPlay = autoPlay

        playbackStatus.retryCount = 0

        val itemLoadState = loadState
        itemLoadState.loadStarted = false
        itemLoadState.loadCompleted = false

        // Size limits and MIME preferences are cleared first so a previous item's mode does not
        // carry over; FULL_HD_1080P leaves them cleared.
        val parameters = (player.trackSelectionParameters as DefaultTrackSelector.Parameters).buildUpon()
        parameters.clearVideoSizeConstraints()
        parameters.setPreferredVideoMimeTypes()

        when (resolution) {
            VideoCompatibilityMode.FULL_HD_1080P -> Unit

            VideoCompatibilityMode.PREFER_SDR_AVC_MAX_1080P -> {
                parameters.setMaxVideoSize(1_920, 1_080)
                parameters.setPreferredVideoMimeTypes(
                    "video/avc",
                    "video/hevc",
                )
            }

            VideoCompatibilityMode.PREFER_SDR_VP9_AV1_MAX_1080P -> {
                parameters.setMaxVideoSize(1_920, 1_080)
                parameters.setPreferredVideoMimeTypes(
                    "video/avc",
                    "video/x-vnd.on2.vp9",
                    "video/av01",
                    "video/hevc",
                )
            }
        }

        player.trackSelectionParameters = parameters.build()

        // This must run after the parameters above are set. applyMetadata rebuilds from the
        // player's current parameters, and setting the earlier build afterwards would drop the
        // language preferences.
        applyMetadata()

        val videoOutputParameters =
            if (resolution == VideoCompatibilityMode.PREFER_SDR_AVC_MAX_1080P &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ) {
                hashMapOf<String, Any>("color-transfer-request" to 3)
            } else {
                emptyMap()
            }

        // A non-empty map makes the check throw, but the failure is only logged and preparation
        // continues.
        runCatching {
            // media3 1.8 has no codec-parameters renderer message (MSG_SET_CODEC_PARAMETERS came later).
            check(videoOutputParameters.isEmpty()) { "codec parameters need a newer media3" }
        }.exceptionOrNull()?.let { throwable ->
            Log.w(
                "Media3PlaybackEngine",
                "Unable to apply video codec parameters for $resolution; continuing with default output (${throwable.errorSummary})",
            )
        }

        // Playback is held off while the source is swapped and prepared; the caller's startPaused
        // decides the final state.
        player.playWhenReady = false

        val mediaItem = httpFactory.build(item, autoPlay)

        val startPositionMs = item.startPositionMs

        // For example, startPositionMs 90000 starts item 0 at 90 s; 0 or less resets to the
        // default position instead.
        if (startPositionMs > 0L) {
            val sources = Collections.singletonList(mediaItem)
            player.setMediaSources(
                sources,
                0,
                startPositionMs,
            )
        } else {
            val sources = Collections.singletonList(mediaItem)
            player.setMediaSources(
                sources,
                true,
            )
        }

        player.prepare()
        player.playWhenReady = !startPaused
    }

    /**
     * Each cleanup step runs in its own runCatching so that one failure does not skip the rest.
     * The failures are collected and surfaced only after release.
     */
    fun releasePlayer(
        tag: ExoPlayer,
        loadControl: PlaybackRequest?,
        renderersFactory: PlaybackProfile,
    ) {
        val cleanupFailures = ArrayList<Throwable>()

        runCatching {
            val activeSession = session?.takeIf { it.player === tag }
            if (activeSession != null) {
                tag.removeListener(activeSession.listener)
                val tracker = activeSession.tracker
                if (!tracker.released) {
                    tracker.released = true
                    tracker.reset()
                    tracker.currentValue = 0
                }
                session = null
            }
        }.exceptionOrNull()?.let(cleanupFailures::add)

        runCatching {
            val callback = remoteSessionCallback
            if (callback != null) {
                tag.removeAnalyticsListener(callback)
                callback.lastError = null
                callback.lastEvent = null
                callback.onError(null)
                remoteSessionCallback = null
            }
        }.exceptionOrNull()?.let(cleanupFailures::add)

        runCatching {
            val bridge = mediaSessionBridge
            if (bridge != null) {
                tag.removeAnalyticsListener(bridge)
                bridge.handler.removeCallbacks(bridge.refreshRunnable)

                val mediaSessionType = PlayerBackend.MEDIA3

                if (MediaSessionRegistry.bridgeFor(mediaSessionType) === bridge) {
                    MediaSessionRegistry.activeBridge = null
                    MediaSessionRegistry.stateFor(mediaSessionType).value = null
                }

                mediaSessionBridge = null
            }
        }.exceptionOrNull()?.let(cleanupFailures::add)

        // The recorder listener is added before stop and release. The value it leaves in
        // releaseTimeout is checked after release returns.
        val releaseTimeout = Ref.ObjectRef<Int?>()
        tag.addListener(ReleaseTimeoutRecorder(releaseTimeout))

        runCatching {
            tag.playWhenReady = false
            tag.stop()
            tag.clearMediaItems()
        }.exceptionOrNull()?.let(cleanupFailures::add)

        // If release throws, the cleanup failures are attached to it as suppressed. When its cause
        // chain holds an ExoTimeoutException for the release operation, it becomes a
        // PlayerReleaseTimeoutException with the original as cause; anything else is rethrown as
        // is.
        try {
            tag.release()
        } catch (throwable: Throwable) {
            cleanupFailures.forEach(throwable::addSuppressed)

            val timeout =
                generateSequence(throwable) { error -> error.cause }
                    .filterIsInstance<ExoTimeoutException>()
                    .firstOrNull()

            // Operation 1 is the player's release.
            if (timeout != null && timeout.timeoutOperation == 1) {
                retryEnabled = true
                val retryException = PlayerReleaseTimeoutException(loadControl?.id, renderersFactory)
                attachCause(retryException, throwable)
                throw retryException
            }
            throw throwable
        }

        // When release returns normally, a recorded value other than 1 means no release timeout.
        // Then the first cleanup failure is thrown with the rest suppressed, or the method returns
        // if there were none.
        val timeoutOperation = releaseTimeout.element
        if (timeoutOperation == null || timeoutOperation != 1) {
            val firstFailure = cleanupFailures.firstOrNull()
            if (firstFailure != null) {
                cleanupFailures
                    .drop(1)
                    .forEach { throwable -> firstFailure.addSuppressed(throwable) }
                throw firstFailure
            }
            return
        }

        // A recorded release timeout takes precedence over cleanup failures, which are attached as
        // suppressed exceptions.
        retryEnabled = true
        val retryException = PlayerReleaseTimeoutException(loadControl?.id, renderersFactory)
        cleanupFailures.forEach(retryException::addSuppressed)
        throw retryException
    }
}

/** The check DefaultLoadControl makes of each buffer setting: [value] may not be below [other]. */
private fun checkBufferSetting(value: Int, name: String, otherName: String, other: Int) =
    require(value >= other) { "$name cannot be less than $otherName" }

/**
 * A DefaultLoadControl for the engine's buffer settings. media3 1.8 keeps one set of buffer
 * durations and no per-player target map, so the local-playback durations and [targetBuffers]
 * are not passed on.
 */
@Suppress("UNUSED_PARAMETER")
private fun loadControlOf(
    allocator: DefaultAllocator,
    minBufferMs: Int,
    localMinBufferMs: Int,
    maxBufferMs: Int,
    localMaxBufferMs: Int,
    bufferForPlaybackMs: Int,
    localBufferForPlaybackMs: Int,
    bufferForPlaybackAfterRebufferMs: Int,
    localBufferForPlaybackAfterRebufferMs: Int,
    targetBufferBytes: Int,
    prioritizeTimeOverSizeThresholds: Boolean,
    retainBackBufferFromKeyframe: Boolean,
    targetBuffers: Map<String, Int>,
): DefaultLoadControl =
    DefaultLoadControl.Builder()
        .setAllocator(allocator)
        .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs)
        .setTargetBufferBytes(targetBufferBytes)
        .setPrioritizeTimeOverSizeThresholds(prioritizeTimeOverSizeThresholds)
        .setBackBuffer(0, retainBackBufferFromKeyframe)
        .build()
