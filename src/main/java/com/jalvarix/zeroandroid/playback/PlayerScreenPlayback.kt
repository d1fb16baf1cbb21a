package com.jalvarix.zeroandroid.playback

import androidx.media3.common.MimeTypes

// What the player screen reads about the playing stream: its tracks, codecs and picture mode.

/** The tracks offered for the playing item, Auto entries included. */
data class TrackSnapshot(val tracks: List<TrackOption>) {
    companion object {
        val EMPTY = TrackSnapshot(emptyList())
    }
}

enum class CodecFamily { AVC, HEVC, VP9, AV1, MPEG2, AAC, AC3, EAC3, MPEG_AUDIO, OTHER }

/** Which codec families the track menus list; DISABLED lists them all. */
data class CodecFilter(val enabled: Boolean, val allowedFamilies: Set<CodecFamily>) {
    companion object {
        val DISABLED = CodecFilter(false, emptySet())
    }
}

/** The codec family of a MIME type, or null when it names none. */
fun codecFamilyOf(mimeType: String?): CodecFamily? = when (mimeType) {
    null -> null
    MimeTypes.VIDEO_H264 -> CodecFamily.AVC
    MimeTypes.VIDEO_H265 -> CodecFamily.HEVC
    MimeTypes.VIDEO_VP9 -> CodecFamily.VP9
    MimeTypes.VIDEO_AV1 -> CodecFamily.AV1
    MimeTypes.VIDEO_MPEG2 -> CodecFamily.MPEG2
    MimeTypes.AUDIO_AAC -> CodecFamily.AAC
    MimeTypes.AUDIO_AC3 -> CodecFamily.AC3
    MimeTypes.AUDIO_E_AC3 -> CodecFamily.EAC3
    MimeTypes.AUDIO_MPEG, MimeTypes.AUDIO_MPEG_L2 -> CodecFamily.MPEG_AUDIO
    else -> CodecFamily.OTHER
}

/** Live channels (and catch-up of them) are channel content. */
fun isChannelType(contentType: String?): Boolean =
    contentType.equals("channel", ignoreCase = true) || contentType.equals("catchup", ignoreCase = true)

/** How the picture fills the screen. */
enum class ResizeMode { Fit, Zoom, Fill }

/** A picked stream quality. */
data class QualityOption(val label: String, val height: Int?)

/** The player's options for one screen: start muted, show the stats overlay. */
data class PlaybackConfig(val startMuted: Boolean = false, val showStats: Boolean = false) {
    companion object {
        val DEFAULT = PlaybackConfig()
    }
}

/** Whether custom remote controls are on for a content kind. */
class CustomControlsWatcher(val kind: Int, var enabled: Boolean)

/** The view that hosts the picture. */
class PlayerHost(val view: android.view.View?) {
    val hostView: android.view.View get() = checkNotNull(view)
}


object MediaTypeChecks {
    /** Whether [item] names something the engines can open: a stream URL of a playable kind. */
    @JvmStatic
    fun isPlayable(item: app.data.model.MediaItem): Boolean =
        !item.url.isNullOrBlank() && item.kind.lowercase() in setOf("channel", "movie", "episode", "catchup", "recording", "trailer")
}

/** How the picture fills the screen, as the options sheet offers it: whole, cropped to fill, or stretched. */
enum class AspectRatioMode(val resizeMode: ResizeMode, val scaleMode: ScaleMode) {
    FIT(ResizeMode.Fit, ScaleMode.Fit),
    CROP(ResizeMode.Zoom, ScaleMode.FitScreen),
    STRETCH(ResizeMode.Fill, ScaleMode.Fill),
}
