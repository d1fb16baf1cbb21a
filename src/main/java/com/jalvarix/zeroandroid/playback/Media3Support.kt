package com.jalvarix.zeroandroid.playback

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Handler
import android.util.Log
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem as Media3Item
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ExoTimeoutException
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.util.EventLogger
import app.data.model.MediaItem
import com.jalvarix.zeroandroid.data.settings.LiveBufferProfile
import com.jalvarix.zeroandroid.data.settings.SurroundSound
import com.jalvarix.zeroandroid.data.sources.PlaybackTask
import com.jalvarix.zeroandroid.data.trailers.TrailersCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref

// What Media3PlaybackEngine builds its player from: the request, its profile, the renderers,
// track selector, load controls and the listeners it registers.

/** One item for the media3 engine. */
data class PlaybackRequest(
    val id: String,
    val url: String,
    val title: String?,
    val isLive: Boolean,
    val headers: Map<String, String> = emptyMap(),
    val userAgent: String? = null,
    val expectedDurationMs: Long = 0L,
    val startPositionMs: Long = 0L,
)

fun MediaItem.toPlaybackRequest(startPositionMs: Long = 0L): PlaybackRequest =
    PlaybackRequest(id, url.orEmpty(), title, kind.equals("channel", true), headers, userAgent, 0L, startPositionMs)

enum class StreamType { DEFAULT, LIVE }

/** How a request is buffered: live streams get the live buffer profile. */
data class PlaybackProfile(val liveEnabled: Boolean, val streamType: StreamType, val bufferProfile: LiveBufferProfile)

fun resolvePlaybackProfile(request: PlaybackRequest, liveEnabled: Boolean): PlaybackProfile =
    PlaybackProfile(liveEnabled, if (request.isLive) StreamType.LIVE else StreamType.DEFAULT, LiveBufferProfileStore.current)

/** The live buffer profile chosen in the settings; PlayerFacade sets it before it builds a player. */
object LiveBufferProfileStore {
    @Volatile var current: LiveBufferProfile = LiveBufferProfile.DEFAULT
}

/** The live buffer profiles' sizes: a fast start buffers less, a stable one more. */
val LiveBufferProfile.minBufferMs: Int get() = when (this) { LiveBufferProfile.FAST_START -> 4_000; LiveBufferProfile.STABLE -> 20_000; else -> 10_000 }
val LiveBufferProfile.maxBufferMs: Int get() = when (this) { LiveBufferProfile.FAST_START -> 15_000; LiveBufferProfile.STABLE -> 60_000; else -> 30_000 }
val LiveBufferProfile.bufferForPlaybackMs: Int get() = when (this) { LiveBufferProfile.FAST_START -> 1_000; LiveBufferProfile.STABLE -> 4_000; else -> 2_500 }
val LiveBufferProfile.bufferForPlaybackAfterRebufferMs: Int get() = when (this) { LiveBufferProfile.FAST_START -> 2_000; LiveBufferProfile.STABLE -> 8_000; else -> 5_000 }
val LiveBufferProfile.targetBufferBytes: Int get() = when (this) { LiveBufferProfile.FAST_START -> 32 shl 20; LiveBufferProfile.STABLE -> 96 shl 20; else -> 50 shl 20 }

/** The picture limits prepareItem applies. */
enum class VideoCompatibilityMode { FULL_HD_1080P, PREFER_SDR_AVC_MAX_1080P, PREFER_SDR_VP9_AV1_MAX_1080P }

/** Decoder retries of the current item. */
class PlaybackStatus {
    @Volatile var retryCount = 0

    companion object {
        private val shared = PlaybackStatus()

        @JvmStatic fun current(): PlaybackStatus = shared
    }
}

/** Whether the current item has started and finished loading. */
class ItemLoadState {
    @Volatile var loadStarted = false
    @Volatile var loadCompleted = false
}

/** Told the id of each request a media source is built for. */
fun interface ActionCallback {
    fun onAction(requestId: String)
}

/** Builds the media source of a request over HTTP, with its user agent and headers. */
class RequestMediaSourceBuilder(private val context: Context, private val listener: ActionCallback?) {
    fun build(request: PlaybackRequest, autoPlay: Boolean): MediaSource {
        val http = DefaultHttpDataSource.Factory()
            .setUserAgent(request.userAgent ?: "Zero-TV/1.0")
            .setDefaultRequestProperties(request.headers)
            .setAllowCrossProtocolRedirects(true)
        listener?.onAction(request.id)
        val item = Media3Item.Builder().setMediaId(request.id).setUri(Uri.parse(request.url)).build()
        return DefaultMediaSourceFactory(context).setDataSourceFactory(http).createMediaSource(item)
    }
}

/** Renderers with decoder fallback; a decoder error is counted as a retry through [onDecoderRetry]. */
class PlaybackRenderersFactory(
    context: Context,
    val status: PlaybackStatus,
    val liveEnabled: Boolean,
    val tunneling: Boolean,
    val eventCallback: ((Any?) -> Unit)?,
    val cacheEnabled: Boolean,
    val onDecoderRetry: PlaybackTask,
    val surroundSound: SurroundSound,
    val loadState: ItemLoadState,
) : DefaultRenderersFactory(context) {
    init {
        setEnableDecoderFallback(true)
    }

    /** Where the ffmpeg extension is on the build, its video renderer follows the platform decoders as a fallback. */
    override fun buildVideoRenderers(
        context: Context, extensionRendererMode: Int, mediaCodecSelector: androidx.media3.exoplayer.mediacodec.MediaCodecSelector,
        enableDecoderFallback: Boolean, eventHandler: Handler, eventListener: androidx.media3.exoplayer.video.VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long, out: ArrayList<androidx.media3.exoplayer.Renderer>,
    ) {
        super.buildVideoRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, out)
        (ffmpegVideoRenderer.value as java.lang.reflect.Constructor<*>?)?.let {
            out.add(it.newInstance(allowedVideoJoiningTimeMs, eventHandler, eventListener, MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY) as androidx.media3.exoplayer.Renderer)
        }
    }

    private companion object {
        /** The renderer's constructor, looked up once; null without the extension. */
        val ffmpegVideoRenderer = lazy(ValueSupplier(8))
    }
}

/** The default track selector, marking the item's load as started once tracks are first selected. */
class PlaybackTrackSelector(context: Context, private val loadState: ItemLoadState) : DefaultTrackSelector(context) {
    override fun selectAllTracks(
        mappedTrackInfo: MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: Parameters,
    ): Array<androidx.media3.exoplayer.trackselection.ExoTrackSelection.Definition?> {
        loadState.loadStarted = true
        return super.selectAllTracks(mappedTrackInfo, rendererFormatSupports, rendererMixedMimeTypeAdaptationSupports, params)
    }
}

/** The bandwidth estimate adaptive buffering reads. */
class NetworkMetrics(private val meter: DefaultBandwidthMeter) : BandwidthMeter by meter

/** Memory pressure, as the system reports it through trim callbacks. */
object MemoryMonitor : ComponentCallbacks2 {
    @Volatile var underPressure = false
    private var attached = false

    fun attach(context: Context) {
        if (attached) return
        attached = true
        context.applicationContext.registerComponentCallbacks(this)
    }

    override fun onTrimMemory(level: Int) {
        underPressure = level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
    }

    override fun onConfigurationChanged(newConfig: Configuration) = Unit

    @Deprecated("Deprecated in Android") override fun onLowMemory() {
        underPressure = true
    }
}

/** Hands every call the player makes on to [inner] (the interface's defaults would not). */
open class ForwardingLoadControl(private val inner: LoadControl) : LoadControl {
    override fun onPrepared(playerId: PlayerId) = inner.onPrepared(playerId)
    override fun onTracksSelected(parameters: LoadControl.Parameters, trackGroups: TrackGroupArray, trackSelections: Array<out ExoTrackSelection?>) =
        inner.onTracksSelected(parameters, trackGroups, trackSelections)
    override fun onStopped(playerId: PlayerId) = inner.onStopped(playerId)
    override fun onReleased(playerId: PlayerId) = inner.onReleased(playerId)
    override fun getAllocator(): Allocator = inner.allocator
    override fun getBackBufferDurationUs(playerId: PlayerId): Long = inner.getBackBufferDurationUs(playerId)
    override fun retainBackBufferFromKeyframe(playerId: PlayerId): Boolean = inner.retainBackBufferFromKeyframe(playerId)
    override fun shouldContinueLoading(parameters: LoadControl.Parameters): Boolean = inner.shouldContinueLoading(parameters)
    override fun shouldContinuePreloading(timeline: Timeline, mediaPeriodId: MediaSource.MediaPeriodId, bufferedDurationUs: Long): Boolean =
        inner.shouldContinuePreloading(timeline, mediaPeriodId, bufferedDurationUs)
    override fun shouldStartPlayback(parameters: LoadControl.Parameters): Boolean = inner.shouldStartPlayback(parameters)
}

/** Stops loading ahead while [memoryPressure] says memory is short. */
class AdaptiveLoadControl(
    private val inner: DefaultLoadControl,
    val readaheadBytes: Int,
    private val memoryPressure: PlaybackTask,
) : ForwardingLoadControl(inner) {
    override fun shouldContinueLoading(parameters: LoadControl.Parameters): Boolean =
        memoryPressure() != true && inner.shouldContinueLoading(parameters)
}

/** The load control a player gets, with the allocator, readahead and minimum buffer it was sized with. */
class ManagedLoadControl(
    private val inner: LoadControl,
    val allocator: DefaultAllocator,
    val readaheadBytes: Int,
    val minBufferMs: Int,
) : ForwardingLoadControl(inner)

class Media3EventLogger : EventLogger("ZeroMedia3Events")

object DebugAnalyticsListener : AnalyticsListener {
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        Log.d("ZeroMedia3Debug", "player error ${error.errorCodeName}", error)
    }
}

/**
 * Follows the player's audio session for [callback]: a new session id resets it, and each
 * refresh while enabled hands the current one on.
 */
class PlaybackStateTracker(private val callback: TrailersCallback) {
    var released = false
    var enabled = false
    var currentValue = 0
    var refreshes = 0

    fun refresh() {
        refreshes++
        if (enabled && !released && currentValue != 0) callback(currentValue)
    }

    fun reset() {
        refreshes = 0
    }
}

class TrackerPlayerListener(private val tracker: PlaybackStateTracker) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) = tracker.refresh()
}

/** The player of one createPlayer call, with its audio-session tracker and listener. */
class PlayerSession(val player: ExoPlayer, val tracker: PlaybackStateTracker, val listener: TrackerPlayerListener)

/** Hands the player's errors to the error listener. */
class RemoteErrorListener(private val callback: (Any?) -> Unit) : AnalyticsListener {
    var lastError: PlaybackException? = null
    var lastEvent: AnalyticsListener.EventTime? = null

    fun onError(error: PlaybackException?) = callback(error)

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        lastError = error
        lastEvent = eventTime
        onError(error)
    }
}

/** Publishes the bandwidth estimate for the MediaSession. */
class MediaSessionBridge(val player: ExoPlayer, private val metrics: NetworkMetrics) : AnalyticsListener {
    val handler = Handler(player.applicationLooper)
    val refreshRunnable = Runnable { MediaSessionRegistry.stateFor(PlayerBackend.MEDIA3).value = metrics.bitrateEstimate }

    override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
        handler.removeCallbacks(refreshRunnable)
        handler.post(refreshRunnable)
    }
}

typealias PlayerBackend = PlaybackBackend

object MediaSessionRegistry {
    @Volatile var activeBridge: MediaSessionBridge? = null
    private val states = java.util.concurrent.ConcurrentHashMap<PlayerBackend, MutableStateFlow<Long?>>()

    fun register(backend: PlayerBackend, bridge: MediaSessionBridge) {
        activeBridge = bridge
        stateFor(backend)
    }

    fun bridgeFor(backend: PlayerBackend): MediaSessionBridge? = activeBridge?.takeIf { backend == PlayerBackend.MEDIA3 }

    fun stateFor(backend: PlayerBackend): MutableStateFlow<Long?> = states.getOrPut(backend) { MutableStateFlow(null) }
}

/** Records the operation of a player timeout (1 is release) reported while releasing. */
class ReleaseTimeoutRecorder(private val operation: Ref.ObjectRef<Int?>) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        generateSequence<Throwable>(error) { it.cause }.filterIsInstance<ExoTimeoutException>().firstOrNull()?.let {
            operation.element = it.timeoutOperation
        }
    }
}

class PlayerReleaseTimeoutException(val requestId: String?, val profile: PlaybackProfile) :
    RuntimeException("media3 player release timed out for $requestId")

object SurroundSoundStore {
    @Volatile var current: SurroundSound = SurroundSound.DEFAULT
}

object Media3AudioAttributes {
    val MOVIE: AudioAttributes = AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build()
}
