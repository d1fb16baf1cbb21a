package com.jalvarix.zeroandroid.playback

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IVLCVout
import org.videolan.libvlc.util.VLCVideoLayout
import kotlin.jvm.internal.Ref

// The runnables, listeners and small helpers that LibVlcPlayback posts and registers.

/** Native LibVLC teardown runs here, one player at a time, off the main thread. */
val libVlcTeardownDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

/** Kind 0 fades the snapshot overlay out once live pictures show; kind 1 re-checks the video surface. */
class PlaybackRunnable(private val vlc: LibVlcPlayback, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val overlay = vlc.snapshotOverlay ?: return
                val player = vlc.player
                val displayed = player?.let { LibVlcPlayback.readStats(it)?.displayedPictures }
                val baseline = vlc.overlayFadeBaseline
                if (baseline == null) {
                    vlc.overlayFadeBaseline = displayed ?: 0
                    vlc.mainHandler.postDelayed(this, 100L)
                    return
                }
                // The fade runs for 300 ms once a new picture has been shown over the snapshot.
                if (vlc.overlayFadePending && (displayed ?: 0) > baseline) {
                    vlc.overlayFadePending = false
                    vlc.overlayFadeStartedMs = SystemClock.elapsedRealtime()
                }
                if (vlc.overlayFadePending) {
                    vlc.mainHandler.postDelayed(this, 100L)
                    return
                }
                val alpha = 1f - (SystemClock.elapsedRealtime() - vlc.overlayFadeStartedMs) / 300f
                if (alpha <= 0f) vlc.clearVideoOutput() else {
                    overlay.alpha = alpha
                    vlc.mainHandler.postDelayed(this, 16L)
                }
            }
            else -> {
                val layout = vlc.videoLayout ?: return
                if (!vlc.viewsAttached(null)) vlc.scheduleLayoutRefresh(layout, "surface check")
            }
        }
    }
}

/** Kind 0 keeps the snapshot overlay over the texture; kind 1 refreshes the surfaces when the video layout changes size. */
class PlaybackLayoutListener(private val vlc: LibVlcPlayback, private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val resized = right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop
        when (kind) {
            0 -> vlc.snapshotOverlay?.layout(left, top, right, bottom)
            else -> if (resized || vlc.awaitingLayout) {
                vlc.awaitingLayout = false
                (v as? VLCVideoLayout)?.let { vlc.scheduleLayoutRefresh(it, "layout change") }
            }
        }
    }
}

/**
 * Attaches the player's views to a laid-out layout and retries the start; the numbered follow-up
 * passes after a start only refresh the surfaces.
 */
class LayoutRefreshRunnable private constructor(
    private val vlc: LibVlcPlayback,
    private val layout: VLCVideoLayout,
    private val reason: String,
    private val pass: Int,
) : Runnable {
    constructor(vlc: LibVlcPlayback, layout: VLCVideoLayout, reason: String) : this(vlc, layout, reason, 0)
    constructor(vlc: LibVlcPlayback, layout: VLCVideoLayout, pass: Int) : this(vlc, layout, "follow-up $pass", pass)

    override fun run() {
        if (vlc.videoLayout !== layout) return
        val player = vlc.player ?: return
        if (pass > 0) {
            runCatching { player.updateVideoSurfaces() }
            return
        }
        if (!with(LibVlcPlaybackHelpers) { layout.isViewLaidOut() }) {
            vlc.awaitingLayout = true
            return
        }
        vlc.awaitingLayout = false
        if (vlc.backgroundLayout !== layout || !vlc.viewsAttached(player)) {
            runCatching {
                player.attachViews(layout, null, true, vlc.surfaceKind == VideoSurfaceKind.TEXTURE_VIEW)
            }.exceptionOrNull()?.let { Log.w("LibVlcPlayback", "Unable to attach LibVLC views after $reason (${it.errorSummary})") }
            vlc.backgroundLayout = layout
        }
        vlc.videoOutputReady = vlc.viewsAttached(player)
        runCatching { player.updateVideoSurfaces() }
        vlc.applyScaleMode(vlc.scaleMode)
        if (vlc.deferredForeground && vlc.videoOutputReady) vlc.resumeVideoAfterForeground()
        vlc.startWhenAttached(layout)
    }
}

/** Re-attaches the video output; dropped when another recovery, player or epoch has replaced it. */
class VideoRecoveryRunnable(
    private val vlc: LibVlcPlayback,
    private val self: Ref.ObjectRef<Runnable>,
    private val epoch: Long,
    private val player: MediaPlayer,
    private val layout: VLCVideoLayout,
    private val reason: String,
) : Runnable {
    override fun run() {
        if (vlc.videoRecoveryRunnable !== self.element || vlc.playerEpoch != epoch || vlc.player !== player) return
        vlc.videoRecoveryRunnable = null
        Log.w("LibVlcPlayback", "event=libvlc-video-recovery reason=$reason playerEpoch=$epoch")
        vlc.restartFrameTracking()
        runCatching {
            vlc.detachingViews++
            try { player.detachViews() } finally { vlc.detachingViews-- }
        }
        vlc.backgroundLayout = null
        vlc.scheduleLayoutRefresh(layout, reason)
        vlc.scheduleVideoWatchdog()
    }
}

/** Checks every two seconds that pictures keep coming while playing; a silent output gets one recovery. */
class VideoWatchdogRunnable(private val kind: Int, private val vlc: LibVlcPlayback) : Runnable {
    override fun run() {
        val player = vlc.player ?: return
        val displayed = LibVlcPlayback.readStats(player)?.displayedPictures
        val playing = runCatching { player.isPlaying }.getOrDefault(false)
        if (playing && displayed != null && !vlc.frameProgress.record(displayed)) {
            vlc.scheduleVideoRecovery(0L, "video-watchdog-no-pictures")
        }
        vlc.lastPictureCount = displayed
        vlc.scheduleVideoWatchdog()
    }
}

/** Counts ticks without new pictures: progress is reported false after two silent ticks in a row. */
class FrameProgressTracker {
    var lastCount: Int? = null
    var silentTicks = 0

    fun reset() {
        lastCount = null
        silentTicks = 0
    }

    fun record(displayed: Int): Boolean {
        val previous = lastCount
        lastCount = displayed
        silentTicks = if (previous != null && displayed == previous) silentTicks + 1 else 0
        return silentTicks < 2
    }
}

/** The last [size] stats samples, for rates over a short window. */
class StatsWindow(private val size: Int) {
    val samples = ArrayDeque<Pair<Long, Int>>()

    fun add(atMs: Long, value: Int) {
        samples.addLast(atMs to value)
        while (samples.size > size) samples.removeFirst()
    }

    fun reset() = samples.clear()
}

/** Surfaces come and go with the views; a detach in progress is not a lost output. */
class VoutCallback(private val vlc: LibVlcPlayback) : IVLCVout.Callback {
    override fun onSurfacesCreated(vout: IVLCVout) {
        vlc.videoOutputReady = true
    }

    override fun onSurfacesDestroyed(vout: IVLCVout) {
        if (vlc.detachingViews == 0) vlc.videoOutputReady = false
    }
}

/** Kind 0 sets the player's volume; kind 1 receives audio-focus changes for the log. */
class AudioFocusCallback(private val vlc: LibVlcPlayback, private val kind: Int) {
    fun accept(value: Int) {
        when (kind) {
            0 -> vlc.player?.let { runCatching { it.volume = value } }
            else -> Log.i("LibVlcPlayback", "event=libvlc-audio-focus change=$value request=${vlc.request?.id}")
        }
    }
}

/** The frozen last frame, laid over the texture while the video output comes back. */
class PlaybackView(context: Context, bitmap: Bitmap, val renderer: TextureView) : ImageView(context) {
    init {
        setImageBitmap(bitmap)
        scaleType = ScaleType.FIT_CENTER
    }
}

/** The two engines; the one that starts playing makes the other let go of its player. */
enum class PlaybackBackend { MEDIA3, LIBVLC }

object PlaybackBackendRegistry {
    val listeners = java.util.concurrent.ConcurrentHashMap<PlaybackBackend, listeners.BackendChangeListener>()

    fun register(backend: PlaybackBackend, listener: listeners.BackendChangeListener) {
        listeners[backend] = listener
    }

    /** Tells every other backend that [backend] now plays. */
    fun activate(backend: PlaybackBackend) {
        listeners.filterKeys { it != backend }.values.forEach { it.onBackendChanged(backend) }
    }
}

/** The device's memory class, read once. */
object DeviceProfile {
    @Volatile var lowMemory = false
    @Volatile private var loaded = false

    fun load(context: Context) {
        if (loaded) return
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
        lowMemory = manager?.isLowRamDevice == true
        loaded = true
    }
}

/** Render-stall verdicts, in the order DispatchTask's recovery branches expect. */
enum class RenderAction { ATTACHED_WITHOUT_FRAMES, FRAMES_STALLED, RECOVERY_EXHAUSTED }

/**
 * Watches the pictures of a playing, attached video: none at all for 5 s, or a count that stays put
 * while the position moves on 3 s over 6 s, is a stall. Three recoveries within 45 s exhaust it.
 */
class RenderWatchdog {
    var attachedSinceMs: Long? = null
    var sampledAtMs: Long? = null
    var sampledPositionMs = 0L
    var sampledPictures = 0
    var attempts = 0
    var lastRecoveryAtMs: Long? = null
    var exhausted = false

    fun reset() {
        attachedSinceMs = null
        sampledAtMs = null
        attempts = 0
        lastRecoveryAtMs = null
        exhausted = false
    }

    fun evaluate(nowMs: Long, playing: Boolean, videoDetected: Boolean, attached: Boolean, positionMs: Long, displayed: Int, playedAudio: Int): RenderAction? {
        if (!playing || !videoDetected || !attached) {
            attachedSinceMs = null
            sampledAtMs = null
            return null
        }
        lastRecoveryAtMs?.let { if (nowMs - it >= 45_000L) { attempts = 0; exhausted = false; lastRecoveryAtMs = null } }
        if (exhausted) return null
        val since = attachedSinceMs ?: nowMs.also { attachedSinceMs = it }
        val verdict = if (displayed <= 0) {
            if (nowMs - since >= 5_000L) RenderAction.ATTACHED_WITHOUT_FRAMES else null
        } else {
            val at = sampledAtMs
            if (at == null || displayed != sampledPictures) {
                sampledAtMs = nowMs
                sampledPositionMs = positionMs
                sampledPictures = displayed
                null
            } else if (positionMs - sampledPositionMs >= 3_000L && nowMs - at >= 6_000L) RenderAction.FRAMES_STALLED else null
        }
        verdict ?: return null
        attachedSinceMs = null
        sampledAtMs = null
        lastRecoveryAtMs = nowMs
        if (++attempts > 3) {
            exhausted = true
            return RenderAction.RECOVERY_EXHAUSTED
        }
        return verdict
    }
}

/** Where video layouts stand on screen. */
object VideoLayouts {
    fun isDisplayed(layout: VLCVideoLayout): Boolean = layout.isAttachedToWindow && layout.isShown && layout.width > 0 && layout.height > 0
}

/** The text of an error for a log line: its class and message. */
val Throwable.errorSummary: String
    get() = javaClass.simpleName + (message?.takeIf { it.isNotBlank() }?.let { ": $it" } ?: "")

