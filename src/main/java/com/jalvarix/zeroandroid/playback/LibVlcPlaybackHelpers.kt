/*
 * Shared helpers for LibVLC playback: they decide whether an item can play natively, pick a user
 * agent, normalize header names and language codes, match tracks by language, grab a scaled frame
 * from the video texture and convert between full and base snapshots. The header checks and the
 * user-agent lookup both go through normalizeHeaderName, and track matching goes through
 * toIso3Language, so a change to either normalizer changes several results at once. toBaseSnapshot
 * leaves out exactly the five fields that mergeSnapshot fills from transport positions and the
 * derived video format.
 */
package com.jalvarix.zeroandroid.playback

import android.graphics.Bitmap
import android.view.TextureView
import android.view.View

import com.jalvarix.playerzero.tv.sideload.R

import org.videolan.libvlc.interfaces.IMedia
import org.videolan.libvlc.util.VLCVideoLayout

import feeds.RecordingFeedLookup
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.data.model.MediaItem
import kotlin.math.roundToInt

object LibVlcPlaybackHelpers {
    val stoppedStates = setOf("Idle", "Stopped", "Ended", "Error")
    /**
     * Canonical header names, compared only after normalizeHeaderName has run.
     */
    val forwardedHeaders = setOf("User-Agent", "Referer", "Origin", "Cookie")
    /**
     * Maps two-letter and alternate three-letter codes to one three-letter code, so that "fr",
     * "fre" and "fra" all compare equal.
     */
    val languageCodes =
        mapOf(
            "en" to "eng", "es" to "spa", "fr" to "fra", "fre" to "fra",
            "de" to "deu", "ger" to "deu", "it" to "ita", "pt" to "por",
            "nl" to "nld", "dut" to "nld", "ru" to "rus", "ar" to "ara",
            "hi" to "hin", "zh" to "zho", "chi" to "zho", "ja" to "jpn",
            "ko" to "kor", "tr" to "tur",
        )

    /** IO dispatcher limited to one task at a time. */
    val serialIoDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * True only when the view is attached and both dimensions are nonzero.
     */
    fun View.isViewLaidOut(): Boolean = isAttachedToWindow && width > 0 && height > 0

    /**
     * Precedence is a non-blank explicit userAgent, then the first header whose name normalizes to
     * User-Agent and whose value is non-blank, then a fixed VLC string.
     */
    fun resolveUserAgent(item: MediaItem): String =
        item.userAgent?.takeIf { it.isNotBlank() } ?: item.headers
            .entries
            .firstOrNull { it.key.normalizeHeaderName() == "User-Agent" && it.value.isNotBlank() }
            ?.value
            ?: "VLC/3.0.20 LibVLC/3.0.20"

    /**
     * Returns null when there is no usable texture or when getBitmap throws.
     */
    fun VLCVideoLayout.captureFrame(size: Int): Bitmap? {
        val texture = findViewById<TextureView>(R.id.texture_video)
        if (texture == null || !texture.isAvailable || texture.width <= 0 || texture.height <= 0) return null
        // The scale is capped at 1, so frames are shrunk but never enlarged: size 320 on a
        // 1920x1080 texture gives a scale of about 0.167 and a 320x180 bitmap.
        val scale = (size.toFloat() / texture.width).coerceAtMost(1f)
        // coerceAtLeast(1) keeps a very thin texture from giving a zero-sized bitmap request.
        val scaledWidth = (texture.width * scale).roundToInt().coerceAtLeast(1)
        val scaledHeight = (texture.height * scale).roundToInt().coerceAtLeast(1)
        return runCatching { texture.getBitmap(scaledWidth, scaledHeight) }.getOrNull()
    }

    fun findTrackIdForLanguage(
        media: IMedia,
        type: Int,
        desiredLanguage: String,
    ): Int? {
        // A language that won't normalize means no match at all, not a track with a null language.
        val desired = desiredLanguage.toIso3Language() ?: return null
        return (0 until media.trackCount)
            .asSequence()
            .map { media.getTrack(it) }
            .firstOrNull { it.type == type && it.language.toIso3Language() == desired }
            ?.id
    }

    /**
     * Native only with a non-blank, non-SMB URL, no DRM field set, not a recording-feed channel,
     * and every header one of the four forwarded names; an item with no headers passes the header
     * check.
     */
    fun isNativePlayable(item: MediaItem): Boolean =
        !item.url.isNullOrBlank() &&
            item.url?.trim()?.startsWith("smb://", ignoreCase = true) != true &&
            item.drmScheme.isNullOrBlank() &&
            item.drmLicenseUrl.isNullOrBlank() &&
            item.drmKeyId.isNullOrBlank() &&
            !(item.type.equals("channel", true) && RecordingFeedLookup.instance().isRecordingFeedChannel(item.requestId)) &&
            item.headers.keys.all { it.normalizeHeaderName() in forwardedHeaders }

    /**
     * Case and spacing are ignored, and "referrer" maps to "Referer"; unknown names come back
     * trimmed with their case kept.
     */
    fun String.normalizeHeaderName(): String =
        when (trim().lowercase()) {
            "user-agent" -> "User-Agent"
            "referer", "referrer" -> "Referer"
            "origin" -> "Origin"
            "cookie" -> "Cookie"
            else -> trim()
        }

    fun String?.toIso3Language(): String? {
        // Region suffixes are cut off, so "en-US" and "pt_BR" reduce to "en" and "pt".
        val code = this?.trim()?.lowercase()?.substringBefore('-')?.substringBefore('_') ?: return null
        if (!code.matches(Regex("[a-z]{2,3}"))) return null
        // Mapped codes win, and unmapped three-letter codes pass through as they are ("xyz" stays
        // "xyz"), while unmapped two-letter codes give null ("sv" gives null).
        return languageCodes[code] ?: code.takeIf { it.length == 3 }
    }

    fun mergeSnapshot(
        base: LibVlcBaseSnapshot,
        transport: PlaybackPositions,
        derived: LibVlcVideoFormat,
    ): LibVlcSnapshot =
        LibVlcSnapshot(
            source = base.source,
            title = base.title,
            isPlaying = base.isPlaying,
            isBuffering = base.isBuffering,
            position = base.position,
            duration = base.duration,
            prepared = base.prepared,
            hasEnded = base.hasEnded,
            speed = base.speed,
            errorMessage = base.errorMessage,
            streamStatus = base.streamStatus,
            currentPosition = transport.position,
            bufferedPosition = transport.bufferedPosition,
            videoAvailable = base.videoAvailable,
            bookmarkPositions = base.bookmarkPositions,
            selectedVideoTrackId = base.selectedVideoTrackId,
            selectedAudioTrackId = base.selectedAudioTrackId,
            selectedSubtitleTrackId = base.selectedSubtitleTrackId,
            audioTracks = base.audioTracks,
            subtitleTracks = base.subtitleTracks,
            videoWidth = derived.width,
            videoHeight = derived.height,
            videoFrameRate = derived.frameRate,
            isSeekable = base.isSeekable,
        )

    fun LibVlcSnapshot.toBaseSnapshot(): LibVlcBaseSnapshot =
        LibVlcBaseSnapshot(
            source = source,
            title = title,
            isPlaying = isPlaying,
            isBuffering = isBuffering,
            position = position,
            duration = duration,
            prepared = prepared,
            hasEnded = hasEnded,
            speed = speed,
            errorMessage = errorMessage,
            streamStatus = streamStatus,
            videoAvailable = videoAvailable,
            bookmarkPositions = bookmarkPositions,
            selectedVideoTrackId = selectedVideoTrackId,
            selectedAudioTrackId = selectedAudioTrackId,
            selectedSubtitleTrackId = selectedSubtitleTrackId,
            audioTracks = audioTracks,
            subtitleTracks = subtitleTracks,
            isSeekable = isSeekable,
        )
}
