package com.jalvarix.zeroandroid.playback

import androidx.media3.common.TrackGroup
import java.util.Locale

// Audio and subtitle tracks as the player screen lists them, and how their labels are read.

enum class TrackOptionKind { Auto, Off, Track }

/** A track choice: Auto, Off (subtitles) or one track, by LibVLC id or by media3 group and index. */
data class TrackOption(
    val id: String,
    val kind: TrackOptionKind,
    val label: String,
    val description: String,
    val trackType: Int,
    val trackId: Int? = null,
    val selected: Boolean = false,
    val details: TrackDetails? = null,
    val groupIndex: Int? = null,
    val group: TrackGroup? = null,
) {
    val isAutomatic: Boolean get() = kind == TrackOptionKind.Auto
}

/** What a user picked: [kind] Auto, Off or Track, for track type 1 (audio) or 3 (subtitles). */
data class TrackSelection(val kind: TrackOptionKind, val trackType: Int, val trackId: Int? = null)

data class TrackDetails(
    val language: String?,
    val title: String?,
    val flags: List<TrackFlag>,
    val channels: Int?,
    val audioFormat: AudioFormat?,
    val subtitleFormat: SubtitleFormat?,
    val position: Int,
)

data class TrackInfo(
    val audioTracks: List<TrackOption>,
    val subtitleTracks: List<TrackOption>,
    val videoSummary: String,
    val videoWidth: Int?,
    val videoHeight: Int?,
    val frameRate: Float?,
    val resolutionLabel: String?,
    val frameRateLabel: String?,
    val audioChannelsLabel: String?,
    val videoMimeType: String?,
) {
    companion object {
        val EMPTY = TrackInfo(emptyList(), emptyList(), "Unknown", null, null, null, null, null, null, null)
    }
}

data class ParsedTrackTitle(val title: String?, val language: String?)

enum class TrackFlag { CLOSED_CAPTIONS, HEARING_IMPAIRED, FORCED, COMMENTARY, AUDIO_DESCRIPTION }

enum class AudioFormat { DOLBY_DIGITAL_PLUS, DOLBY_DIGITAL, DOLBY_TRUEHD, DTS, AAC, MP3, MP2, OPUS, VORBIS, FLAC, PCM }

enum class SubtitleFormat { SSA, WEBVTT, PGS, VOBSUB, DVB, TELETEXT, CEA_608, CEA_708, SRT }

private fun fourcc(code: String): Int =
    code.foldIndexed(0) { index, acc, c -> acc or (c.code shl (8 * index)) }

object TrackMetadata {
    val videoMimeTypesByFourcc: Map<Int, String> = mapOf(
        fourcc("h264") to "video/avc", fourcc("avc1") to "video/avc",
        fourcc("hevc") to "video/hevc", fourcc("hvc1") to "video/hevc",
        fourcc("mpgv") to "video/mpeg2", fourcc("av01") to "video/av01", fourcc("VP90") to "video/x-vnd.on2.vp9",
    )
    val audioFormatsByFourcc: Map<Int, AudioFormat> = mapOf(
        fourcc("eac3") to AudioFormat.DOLBY_DIGITAL_PLUS, fourcc("a52 ") to AudioFormat.DOLBY_DIGITAL,
        fourcc("mlp ") to AudioFormat.DOLBY_TRUEHD, fourcc("dts ") to AudioFormat.DTS,
        fourcc("mp4a") to AudioFormat.AAC, fourcc("mp3 ") to AudioFormat.MP3, fourcc("mpga") to AudioFormat.MP2,
        fourcc("Opus") to AudioFormat.OPUS, fourcc("vorb") to AudioFormat.VORBIS, fourcc("flac") to AudioFormat.FLAC,
    )
    val subtitleFormatsByFourcc: Map<Int, SubtitleFormat> = mapOf(
        fourcc("ssa ") to SubtitleFormat.SSA, fourcc("webv") to SubtitleFormat.WEBVTT, fourcc("bd  ") to SubtitleFormat.PGS,
        fourcc("spu ") to SubtitleFormat.VOBSUB, fourcc("dvbs") to SubtitleFormat.DVB, fourcc("telx") to SubtitleFormat.TELETEXT,
        fourcc("c608") to SubtitleFormat.CEA_608, fourcc("c708") to SubtitleFormat.CEA_708, fourcc("subt") to SubtitleFormat.SRT,
    )

    /** English language names (as LibVLC writes them in brackets) to ISO 639-1 codes. */
    val languageNames: Map<String, String> =
        Locale.getISOLanguages().associateBy { Locale(it).getDisplayLanguage(Locale.ENGLISH).lowercase(Locale.ROOT) }

    /** "Track 1 - [English]": the title, then the language in brackets. */
    val titlePattern = Regex("""(.*?)\s*-\s*\[([^\]]+)]""")

    /** Names that say nothing about the track, such as "Track 2". */
    val genericTitlePattern = Regex("""(?i)(track|audio|subtitle|subtitles)\s*\d*""")
}

object TrackLabels {
    private val flagWords = listOf(
        Regex("""(?i)\b(sdh|hoh)\b|hearing impaired""") to TrackFlag.HEARING_IMPAIRED,
        Regex("""(?i)\b(cc|closed captions?)\b""") to TrackFlag.CLOSED_CAPTIONS,
        Regex("""(?i)\bforced\b""") to TrackFlag.FORCED,
        Regex("""(?i)\bcommentary\b""") to TrackFlag.COMMENTARY,
        Regex("""(?i)\b(ad|audio description|descriptive)\b""") to TrackFlag.AUDIO_DESCRIPTION,
    )

    /** Flags named in a track title; captions and forced only for subtitles, the rest for both. */
    fun flagsFromTitle(trackType: Int, title: String): List<TrackFlag> =
        flagWords.filter { (pattern, flag) ->
            (trackType == 3 || flag == TrackFlag.COMMENTARY || flag == TrackFlag.AUDIO_DESCRIPTION) && pattern.containsMatchIn(title)
        }.map { it.second }

    /** A two- or three-letter code as its ISO 639-1 code, e.g. "fre" and "fra" give "fr". */
    fun normalizeLanguage(code: String?): String? {
        val trimmed = code?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.matches(Regex("[a-z]{2,3}")) } ?: return null
        if (trimmed.length == 2) return trimmed
        return com.jalvarix.zeroandroid.data.settings.LanguageCodeMappings.iso3ToIso1[trimmed] ?: LibVlcPlaybackHelpers.languageCodes.entries.firstOrNull { it.key.length == 3 && it.key == trimmed }
            ?.let { entry -> LibVlcPlaybackHelpers.languageCodes.entries.firstOrNull { it.value == entry.value && it.key.length == 2 }?.key }
    }
}

object PlaybackFormat {
    /** Audio and subtitle delays are kept within five seconds either way. */
    fun clampDelayMs(delayMs: Int): Int = delayMs.coerceIn(-5_000, 5_000)

    fun resolutionLabel(height: Int?): String? = when {
        height == null -> null
        height >= 2160 -> "4K"
        height >= 1440 -> "1440p"
        height >= 1080 -> "1080p"
        height >= 720 -> "720p"
        else -> "SD"
    }

    fun frameRateLabel(frameRate: Float?): String? = frameRate?.takeIf { it > 0f }?.let { "${Math.round(it)}fps" }

    fun channelLayoutLabel(channels: Int?): String? = when (channels) {
        null -> null
        1 -> "Mono"
        2 -> "Stereo"
        6 -> "5.1"
        8 -> "7.1"
        else -> "$channels ch"
    }
}
