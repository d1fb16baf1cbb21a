package com.jalvarix.zeroandroid.data.sources

import java.io.BufferedReader

/** One `#EXTINF` entry of an M3U playlist. */
data class PlaylistEntry(
    val name: String,
    val url: String,
    val group: String? = null,
    val logo: String? = null,
    val guideId: String? = null,
    val catchup: String? = null,
)

/** The catalog kinds a playlist entry is imported as. */
enum class CatalogKind(val key: String) { LIVE("live"), MOVIE("movie"), SERIES("series") }

/** Reads M3U / M3U8 playlists and sorts their entries into live channels, films and series. */
object M3uParser {
    private val attribute = SourcePatterns.PATTERN
    private val episodePattern = Regex("""^(.*?)[\s._-]*[Ss](\d{1,2})\s*[Ee](\d{1,3})\b.*$""")
    private val movieExtensions = setOf("mp4", "mkv", "avi", "mov", "m4v", "wmv")

    /** Calls [onEntry] for each entry in playlist order; lines that are not entries are skipped. */
    fun parse(reader: BufferedReader, onEntry: (PlaylistEntry) -> Unit) {
        var info: String? = null
        reader.lineSequence().forEach { raw ->
            val line = raw.trim()
            when {
                line.startsWith("#EXTINF", ignoreCase = true) -> info = line
                line.isEmpty() || line.startsWith("#") -> Unit
                else -> {
                    onEntry(entry(info, line))
                    info = null
                }
            }
        }
    }

    private fun entry(info: String?, url: String): PlaylistEntry {
        if (info == null) return PlaylistEntry(url.substringAfterLast('/'), url)
        val attrs = attribute.findAll(info).associate { it.groupValues[1].lowercase() to it.groupValues[2] }
        // The title follows the first comma that is outside the quoted attribute values.
        val title = info.replace(attribute, "").substringAfter(',', "").trim()
        return PlaylistEntry(
            name = title.ifEmpty { attrs["tvg-name"].orEmpty() }.ifEmpty { url.substringAfterLast('/') },
            url = url,
            group = attrs["group-title"]?.takeIf { it.isNotBlank() },
            logo = attrs["tvg-logo"]?.takeIf { it.isNotBlank() },
            guideId = attrs["tvg-id"]?.takeIf { it.isNotBlank() },
            // catch-up: catchup-source is the archive's address, or with catchup="append" what follows the stream's.
            catchup = attrs["catchup-source"]?.takeIf { it.isNotBlank() }?.let { if (attrs["catchup"].equals("append", true)) url + it else it },
        )
    }

    /** The guide address of a playlist's `#EXTM3U` header (`url-tvg` or `x-tvg-url`), the first of a comma-separated list. */
    fun guideUrlOf(playlist: ByteArray): String? {
        val header = String(playlist, 0, minOf(playlist.size, 4096)).lineSequence().map { it.trim() }.firstOrNull { it.isNotEmpty() } ?: return null
        if (!header.startsWith("#EXTM3U", ignoreCase = true)) return null
        val attrs = attribute.findAll(header).associate { it.groupValues[1].lowercase() to it.groupValues[2] }
        return (attrs["url-tvg"] ?: attrs["x-tvg-url"])?.split(',')?.map { it.trim() }?.firstOrNull { it.isNotEmpty() }
    }

    /** Xtream-style paths decide first, then an SxxEyy title, then a film file extension. */
    fun kindOf(entry: PlaylistEntry): CatalogKind {
        val path = entry.url.substringBefore('?').lowercase()
        return when {
            "/series/" in path -> CatalogKind.SERIES
            "/movie/" in path -> CatalogKind.MOVIE
            "/live/" in path -> CatalogKind.LIVE
            episodePattern.matches(entry.name) -> CatalogKind.SERIES
            path.substringAfterLast('.', "") in movieExtensions -> CatalogKind.MOVIE
            else -> CatalogKind.LIVE
        }
    }

    /** (series title, season, episode) of an episode title, or null. */
    fun episodeOf(name: String): Triple<String, Int, Int>? = episodePattern.matchEntire(name)?.let {
        Triple(it.groupValues[1].trim().ifEmpty { name }, it.groupValues[2].toInt(), it.groupValues[3].toInt())
    }
}
