package com.jalvarix.zeroandroid.playback

import android.content.Context
import android.os.Looper
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.settings.SkipStep
import com.jalvarix.zeroandroid.data.settings.SurroundSound
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref

// What PlaybackSessionOwner works with on the "zero-media3" thread: the attempt it is asked to
// play, the player facade it installs, the output binding of that player, and the chapters and
// snapshots it reads back.

/** One media3 attempt as the owner knows it once a player is installed for it. */
data class PlaybackToken(
    val requestId: String,
    val playbackGeneration: Long,
    val recoveryGeneration: Long,
    val attemptId: Long,
    val playerEpoch: Long,
) {
    val generation: Long get() = playbackGeneration
    val attempt: Long get() = attemptId
}

/** The item the service plays, as ZeroPlaybackService received it. */
data class ServiceRequest(
    val requestId: String,
    val requestName: String,
    val itemType: String,
    val sourceKind: String,
    val isLive: Boolean,
    val url: String,
    val headers: Map<String, String>,
    val userAgent: String?,
    val playbackGeneration: Long,
    val startPositionMs: Long,
)

/** One attempt at [request] under its recovery generation. */
data class AttemptStatus(val request: ServiceRequest, val recoveryGeneration: Long, val attemptId: Long) {
    val requestId: String get() = request.requestId
    val playbackGeneration: Long get() = request.playbackGeneration
}

/** Where the picture goes: a secure surface needs its own decoder. */
data class OutputTarget(val secureSurface: Boolean)

/** Whether an attempt may keep the installed player or must get a new one. */
enum class ResetMode { REUSE, FORCE }

data class AttemptRequest(val token: Media3AttemptToken, val output: OutputTarget, val request: AttemptStatus, val resetMode: ResetMode)

/** Asked again and again while a player is acquired: is the attempt still the one to play? */
typealias AttemptCheck = (Media3AttemptToken) -> Boolean

data class AcquiredOutput(val token: PlaybackToken, val installed: Boolean)

/** What the owner tells its service about the player it owns. */
interface PlaybackEventSink {
    /** A command for [token]'s attempt; here always a failure the attempt must recover from. */
    fun onCommand(owner: PlaybackSessionOwner, token: PlaybackToken, command: PlaybackException)

    fun onChaptersChanged(token: PlaybackToken, state: ChapterState)

    /** One analytics observation of [token]'s player (format, bandwidth, dropped frames, decoder). */
    fun onDiagnostic(token: PlaybackToken, kind: String, value: Long, detail: String)
}

typealias PlaybackDiagnostics = PlaybackEventSink

/** The key that decides whether an attempt can keep the installed player: live or not, and the surface kind. */
fun decoderKeyFor(status: AttemptStatus, secureSurface: Boolean): String =
    (if (status.request.isLive) "live" else "vod") + (if (secureSurface) ":secure" else ":clear")

val defaultSurroundSound: SurroundSound get() = SurroundSoundStore.current

/** The volume of the facade's player, muted or not. */
class PlayerVolume(private val player: ExoPlayer) {
    var released = false
    var muted = false

    fun apply() {
        player.volume = if (muted) 0f else 1f
    }
}

class AudioOutput(val volume: PlayerVolume)

/** The player a facade built, with the key and surround setting it was built for. */
open class FacadeEngine(val media3: Media3PlaybackEngine, val decoderKey: String) {
    val player: ExoPlayer get() = media3.player
    val surroundSound: SurroundSound = media3.settings
    var muted = false
    val audioOutput: AudioOutput? = AudioOutput(PlayerVolume(media3.player))
}

/** The engine of a live request when the small prefetch buffer is chosen: its buffering limit is the shortest. */
class LiveEngine(media3: Media3PlaybackEngine, decoderKey: String) : FacadeEngine(media3, decoderKey)

/** Thrown when a player did not release in time: its decoder may still be held. */
class DecoderReleaseException(message: String, cause: Throwable?) : RuntimeException(message, cause)

/**
 * One media3 player for one kind of request, built on the owner's looper through
 * Media3PlaybackEngine; [release] lets go of it and its decoder.
 */
class PlayerFacade(
    context: Context,
    secureSurface: Boolean,
    looper: Looper,
    request: AttemptStatus,
    val hardwareDecode: Boolean,
    val events: PlaybackEventSink,
    lowLatency: Boolean,
) {
    init {
        LiveBufferProfileStore.current = containerFor(context).settingsRepository.settings.value.liveBufferProfile
    }

    val engine: FacadeEngine = Media3PlaybackEngine(context, request.request.isLive, looper, request.request.toPlaybackRequest(0L)).let {
        val key = decoderKeyFor(request, secureSurface)
        if (lowLatency && request.request.isLive) LiveEngine(it, key) else FacadeEngine(it, key)
    }
    val player: ExoPlayer get() = engine.player
    var sourceUrl: String? = null
    var sourceHeaders: String? = null
    var seekStep = SkipStep.DEFAULT

    fun setSource(url: String?, headers: String?) {
        sourceUrl = url
        sourceHeaders = headers
    }

    fun setSkipStep(step: SkipStep) {
        seekStep = step
    }

    /** Loads [request] from [startPositionMs] and plays it. */
    fun prepare(request: ServiceRequest, startPositionMs: Long) {
        engine.media3.prepareItem(request.toPlaybackRequest(startPositionMs), VideoCompatibilityMode.FULL_HD_1080P, autoPlay = true, startPaused = false)
    }

    fun release() {
        engine.audioOutput?.volume?.released = true
        val media3 = engine.media3
        try {
            media3.releasePlayer(media3.player, media3.currentItem, media3.playbackConfig)
        } catch (timeout: PlayerReleaseTimeoutException) {
            throw DecoderReleaseException("media3 player release timed out", timeout)
        }
    }
}

fun ServiceRequest.toPlaybackRequest(startPositionMs: Long): PlaybackRequest =
    PlaybackRequest(requestId, url, requestName, isLive, headers, userAgent, 0L, startPositionMs)

/** The MediaSession's player while no facade plays: idle, with nothing to offer. */
class IdlePlayer(looper: Looper) : SimpleBasePlayer(looper) {
    override fun getState(): State = State.Builder().setAvailableCommands(Player.Commands.EMPTY).build()

    override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> = Futures.immediateVoidFuture()
}

/** The installed player with the token it serves, as the watchdog last found it. */
class ActiveSession(val token: PlaybackToken, val holder: PlayerFacade)

/** The chapters of the stream behind one output. */
data class ChapterRequest(val streamUrl: String?)

data class ChapterSource(val requestId: String, val ownerInstanceId: Long, val playerEpoch: Long, val source: String?)

data class ChapterMark(val start: Long, val end: Long?, val title: String?)

data class Chapter(val id: String, val number: Int, val title: String?, val startMs: Long, val endMs: Long?)

data class ChapterState(val source: ChapterSource? = null, val chapters: List<Chapter> = emptyList())

/** Chapters come from files, not from live or segmented streams. */
fun supportsChapters(streamUrl: String): Boolean =
    streamUrl.substringBefore('?').substringAfterLast('.', "").lowercase() in setOf("mp4", "m4v", "mkv", "mp3", "ts")

fun chapterSourceFor(token: PlaybackToken, ownerInstanceId: Long, source: String?): ChapterSource =
    ChapterSource(token.requestId, ownerInstanceId, token.playerEpoch, source)

/** A chapter time of the period as a time of the window; null before the window starts. */
fun chapterTimeMs(windowOffsetMs: Long, periodTimeMs: Int): Long? =
    (periodTimeMs - windowOffsetMs).takeIf { periodTimeMs >= 0 && it >= 0L }

/** The player, token and listeners of the current output, and its chapters and picture. */
class OutputBinding(
    val player: Player,
    val token: PlaybackToken,
    val events: PlaybackEventSink,
    val listener: Player.Listener,
    val analyticsListener: AnalyticsListener,
) {
    var chaptersEnabled = false
    var chapterRequest: ChapterRequest? = null
    var chapterState = ChapterState()
    var videoAttachment: Media3VideoOutputAttachment? = null
    var videoOutputGeneration = 0L
    val videoOutput: String? get() = videoAttachment?.outputIdentity?.surface
    val source: String? get() = player.currentMediaItem?.localConfiguration?.uri?.toString()
}

typealias PlaybackObservation = OutputBinding

typealias OutputAnalyticsListener = PlaybackAnalyticsListener

/** Follows the output's player: chapters when its tracks or timeline change, the picture surface when it changes. */
class OutputPlayerListener(
    private val owner: PlaybackSessionOwner,
    private val holder: Ref.ObjectRef<OutputBinding>,
    private val events: PlaybackEventSink,
    private val token: PlaybackToken,
    private val player: ExoPlayer,
) : Player.Listener {
    override fun onTracksChanged(tracks: Tracks) = owner.publishChapters(holder.element)

    override fun onTimelineChanged(timeline: androidx.media3.common.Timeline, reason: Int) = owner.publishChapters(holder.element)

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        val output = holder.element
        output.videoOutputGeneration++
        output.videoAttachment = if (width > 0 && height > 0) {
            Media3VideoOutputAttachment(OutputIdentity(Media3SessionKey(owner.ownerInstanceId, token.playerEpoch), "surface ${width}x$height"), output.videoOutputGeneration)
        } else null
    }
}

object OwnerInstanceIds {
    val nextId = AtomicLong(1L)
}

/** The service's player by the owner that installed it and its epoch: what renderer requests and video outputs are keyed by. */
data class Media3SessionKey(val ownerInstanceId: Long, val playerEpoch: Long)

typealias OwnerEpochKey = Media3SessionKey

/** A picture surface of the player of [sessionKey]. */
data class OutputIdentity(val sessionKey: Media3SessionKey, val surface: String)

/** Which request each owner's player was built for, by owner and epoch. */
object RendererRequestRegistry {
    data class Entry(val id: String)

    val entries = HashMap<Long, Entry>()
    val idsByKey = HashMap<Media3SessionKey, Long>()
    private var next = 0L

    fun register(key: Media3SessionKey, requestId: String) = synchronized(entries) {
        idsByKey[key]?.let(entries::remove)
        entries[++next] = Entry(requestId)
        idsByKey[key] = next
    }
}

/** What the owner reads of its player for one token. */
data class PlaybackSnapshot(
    val token: PlaybackToken,
    val playbackState: Int,
    val isPlaying: Boolean,
    val isLoading: Boolean,
    val positionMs: Long,
    val bufferedPositionMs: Long,
    val durationMs: Long,
    val tracks: Tracks,
    val videoFormat: Format?,
    val rendererRequestId: String?,
    val renderedFrames: Int?,
    val droppedFrames: Int?,
) {
    /** The request the snapshot belongs to; MappingLambda 13 keys LazyItemsBlock's snapshots by it. */
    @JvmField
    val id: String = token.requestId
}

/** Tells [diagnostics] the bandwidth [token]'s player measured: bytes loaded and the bitrate estimate. */
class PlayerMetricsUpdate(
    private val diagnostics: PlaybackDiagnostics,
    private val token: PlaybackToken,
    private val bytesLoaded: Long,
    private val bitrateEstimate: Long,
    private val owner: PlaybackSessionOwner,
    private val player: ExoPlayer,
) : () -> Unit {
    override fun invoke() = diagnostics.onDiagnostic(token, "bandwidth", bitrateEstimate, "$bytesLoaded bytes")
}

/** Tells [diagnostics] that [token]'s player dropped [count] frames in [elapsedMs]. */
class DroppedFramesUpdate(
    private val diagnostics: PlaybackDiagnostics,
    private val token: PlaybackToken,
    private val count: Int,
    private val elapsedMs: Long,
    private val owner: PlaybackSessionOwner,
    private val player: ExoPlayer,
) : () -> Unit {
    override fun invoke() = diagnostics.onDiagnostic(token, "dropped-frames", count.toLong(), "in $elapsedMs ms")
}
