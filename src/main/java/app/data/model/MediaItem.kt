package app.data.model

import media.FormatHintSource

/** A subtitle file offered beside a stream. */
data class SubtitleSource(val id: String, val uri: String, val isPreferred: Boolean = false) {
    /** A cue read from the file and not shown yet. */
    var pendingCue: String? = null

    /** The address of the file loaded into the renderer, if any. */
    var loadedUrl: String? = null

    /** What draws the file's cues on the picture. */
    val renderer = SubtitleRenderer()
}

/** The cue of a subtitle file that shows on the picture. */
class SubtitleRenderer {
    var cue: String? = null

    fun clear() {
        cue = null
    }
}

/**
 * One playable entry of a source's catalog, as the players receive it. [type] and [kind] name
 * the catalog kind ("channel", "movie", "episode", "catchup").
 */
data class MediaItem(
    val id: String,
    val requestId: String = id,
    val type: String,
    val kind: String = type,
    val title: String? = null,
    val url: String?,
    val userAgent: String? = null,
    val headers: Map<String, String> = emptyMap(),
    val drmScheme: String? = null,
    val drmLicenseUrl: String? = null,
    val drmKeyId: String? = null,
    val subtitles: List<SubtitleSource> = emptyList(),
    val streamFormat: StreamFormatHint? = null,
    val formatHintSource: FormatHintSource? = null,
) {
    fun streamUrl(): String? = url
}

/** What a stream's URL or playlist says about its container. */
enum class StreamFormatHint { HLS, DASH, MPEG_TS_LIVE, PROGRESSIVE, UNKNOWN }

/** The container a stream was found to use. */
enum class StreamFormat { HLS, DASH, MPEG_TS, PROGRESSIVE, UNKNOWN }

/** A stream source a picker offers: its id and stream URL, its place among the others ([rank], first lowest; ValueComparator); as the screens list a playlist source, whether it is on and its settings. */
data class MediaSource(
    @JvmField val id: String,
    val source: String,
    @JvmField val rank: Int = 0,
    @JvmField val enabled: Boolean = true,
    @JvmField val config: MediaSourceConfig = MediaSourceConfig(true),
)

/** A source's settings: whether this build can read its kind. */
class MediaSourceConfig(@JvmField val supported: Boolean)
