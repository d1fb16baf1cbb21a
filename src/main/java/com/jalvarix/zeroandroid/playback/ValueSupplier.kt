/*
 * Maps an integer kind to a value made at the moment of the call. The values are constants, new
 * coordinator instances, serializers, millisecond timestamps or Compose mutable states with
 * starting values. Any kind not listed falls back to mutableStateOf(false).
 */
package com.jalvarix.zeroandroid.playback

import android.os.Handler
import androidx.compose.runtime.mutableStateOf
import com.jalvarix.zeroandroid.playback.dvr.SeasonInventoryCordinator
import com.jalvarix.zeroandroid.playback.recordingfeed.RecentVodCoordinator
import com.jalvarix.zeroandroid.ui.PlaybackStartupTrace
import com.jalvarix.zeroandroid.ui.screens.PlaybackRepeatMode
import serialization.CollectionSerializer
import serialization.EnumSerializers
import serialization.KeyedMapSerializer
import serialization.TextSerializer

/** Supplies the initial value or serializer selected by [kind]. */
class ValueSupplier(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        5 -> Unit
        7 -> DynamicUrlAccessGate.snapshot()
        // A new coordinator is built on each call, so callers never share one through this
        // supplier.
        12 -> RecentVodCoordinator()
        10 -> SeasonInventoryCordinator()
        4 -> CollectionSerializer(OperationOrder, 0)
        6 -> KeyedMapSerializer(TextSerializer, AssetLabelFormatter)
        2 -> PlaybackDiagnosticKind.serializer()
        3 -> EnumSerializers.simple(
            "com.jalvarix.zeroandroid.playback.PlaybackDiagnosticKind",
            PlaybackDiagnosticKind.values()
        )
        0 -> null
        // Each call makes a separate state holder, so two readers of the same kind do not share
        // changes.
        20, 24, 25, 26 -> mutableStateOf(null)
        1 -> true
        27 -> mutableStateOf(0L)
        // nanoTime is monotonic rather than wall-clock time, so only differences between these
        // millisecond values are meaningful.
        9 -> System.nanoTime() / 1_000_000L
        11 -> System.nanoTime() / 1_000_000L
        13 -> PlaybackStartupTrace.NONE
        14 -> false
        17 -> mutableStateOf(false)
        18, 21, 22, 23 -> mutableStateOf(0)
        16 -> mutableStateOf(0)
        15 -> mutableStateOf(0)
        19 -> mutableStateOf(PlaybackRepeatMode.ALL)
        28 -> mutableStateOf(false)
        // Looks up the optional renderer class by name and its constructor taking (long, Handler,
        // listener, int). A missing class, a class that is not a Renderer or a missing constructor
        // all give null.
        8 -> runCatching {
            Class.forName("androidx.media3.decoder.ffmpeg.ExperimentalFfmpegVideoRenderer")
                .asSubclass(androidx.media3.exoplayer.Renderer::class.java)
                .getConstructor(
                    Long::class.javaPrimitiveType,
                    Handler::class.java,
                    androidx.media3.exoplayer.video.VideoRendererEventListener::class.java,
                    Int::class.javaPrimitiveType
                )
        }.getOrNull()
        else -> mutableStateOf(false)
    }
}
