/*
 * Forwards Media3 analytics callbacks for format changes, bandwidth estimates, dropped frames and
 * decoder setup to the session owner, wrapping each event in an update built from the diagnostics
 * controller and token. Every callback reads the shared observation through observationRef when
 * the event arrives, so the ref must be filled before the player reports events. Listener methods
 * keep no state of their own, and each event becomes one notifyObserver call.
 */
package com.jalvarix.zeroandroid.playback

import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.jalvarix.zeroandroid.data.downloads.DecoderInitializedUpdate
import kotlin.jvm.internal.Ref

class PlaybackAnalyticsListener(
    private val owner: PlaybackSessionOwner,
    private val observationRef: Ref.ObjectRef<PlaybackObservation>,
    private val controller: PlaybackDiagnostics,
    private val stats: PlaybackToken,
    private val player: ExoPlayer,
) : AnalyticsListener {
    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, evaluation: DecoderReuseEvaluation?) {
        // An empty observation ref makes this callback, and each one below, throw instead of
        // silently dropping the event.
        owner.notifyObserver(observationRef.element ?: throw UninitializedPropertyAccessException("lateinit property observation has not been initialized"), androidx.compose.foundation.gestures.i_2(controller, stats, format, 12))
    }

    override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, index: Int, first: Long, second: Long) {
        // Media3 passes load time, bytes loaded and bitrate estimate; only the byte count and
        // bitrate reach the update, and the load time is dropped.
        owner.notifyObserver(observationRef.element ?: throw UninitializedPropertyAccessException("lateinit property observation has not been initialized"), PlayerMetricsUpdate(controller, stats, first, second, owner, player))
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, index: Int, elapsedMs: Long) {
        // index is the dropped-frame count, so zero or negative reports post no update.
        if (index <= 0) return
        owner.notifyObserver(observationRef.element ?: throw UninitializedPropertyAccessException("lateinit property observation has not been initialized"), DroppedFramesUpdate(controller, stats, index, elapsedMs, owner, player))
    }

    override fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, name: String, durationMs: Long) {
        owner.notifyObserver(observationRef.element ?: throw UninitializedPropertyAccessException("lateinit property observation has not been initialized"), DecoderInitializedUpdate(controller, stats, name, durationMs))
    }
}
