package com.jalvarix.zeroandroid.data.sources

import java.net.URI

/** One stream of a playlist (a source's live channel) as duplicate failover compares it. */
data class PlaylistStream(
    val id: String,
    val playlistId: String,
    val name: String?,
    val streamUrl: String?,
    val sourceUrl: String? = null,
    val guideId: String? = null,
    val guideName: String? = null,
)

/**
 * How a stream duplicates a failed one, best first: in the same playlist with the same guide, in
 * the same playlist by its address alone, in another playlist with the same guide, in another
 * playlist by its address alone.
 */
enum class DuplicateKind {
    SAME_PLAYLIST_GUIDE,
    SAME_PLAYLIST_NAME,
    OTHER_PLAYLIST_GUIDE,
    OTHER_PLAYLIST_NAME;

    val rank: Int get() = ordinal
}

/** A stream that can stand in for a failed one, and how it duplicates it. */
data class DuplicateCandidate(val item: PlaylistStream, val kind: DuplicateKind)

/** A candidate with the sort key of its stream address, while the candidates are ranked. */
data class ResolvedDuplicate(val candidate: DuplicateCandidate, val sortKey: String?)

/**
 * A stream address as duplicates are matched: [identity] is the server and the stream's own name
 * (the last path segment less its extension), so the same stream reached through another account
 * or path has the same identity; [variant] is the extension (the format); [sortKey] is the whole
 * path less the extension, which orders the candidates nearest to the failed stream first.
 */
data class PlaylistKey(val identity: String, val variant: String?, val sortKey: String?)

object PlaylistKeys {
    /** The key of [url], or null when it is blank or has no host. */
    fun keyOf(url: String?): PlaylistKey? {
        val uri = url?.trim()?.takeIf { it.isNotEmpty() }?.let { runCatching { URI(it) }.getOrNull() } ?: return null
        val host = uri.host?.lowercase() ?: return null
        val path = uri.path.orEmpty().trimEnd('/')
        val last = path.substringAfterLast('/')
        val variant = last.substringAfterLast('.', "").takeIf { it.isNotEmpty() }
        val stream = if (variant == null) last else last.substringBeforeLast('.')
        val sortKey = if (variant == null) path else path.substringBeforeLast('.')
        return PlaylistKey("$host/${stream.lowercase()}", variant, sortKey.takeIf { it.isNotEmpty() })
    }

    fun normalizeVariant(variant: String): String = variant.trim().lowercase()

    /**
     * The guide a stream is listed under: its guide id, else its guide name unless that only
     * repeats the stream's [name]; null when it has neither.
     */
    fun guideKey(guideId: String?, guideName: String?, name: String?): String? =
        normalized(guideId) ?: normalized(guideName)?.takeIf { it != normalized(name) }

    private fun normalized(value: String?): String? = value?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
}
