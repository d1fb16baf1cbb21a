/*
 * Finds cached playlist items that look like duplicates of the item a failure points to, ranks
 * them, and returns them with that item and its guide. If the incoming item fails to load, the
 * result is null. An item with no key from either URL gets an empty candidate list. Each cached
 * item, deduplicated by id, is keyed the same way, filtered by identity, variant and name rules,
 * then given a DuplicateKind used for ranking.
 */
package com.jalvarix.zeroandroid.playback

import com.jalvarix.zeroandroid.data.sources.DuplicateCandidate
import com.jalvarix.zeroandroid.data.sources.DuplicateKind
import com.jalvarix.zeroandroid.data.sources.PlaylistKeys
import com.jalvarix.zeroandroid.data.sources.ResolvedDuplicate

suspend fun PlaylistSource.resolvePlaylistDuplicates(failure: PlaylistFailure): DuplicateResolution? {
    val incoming = repository.loadPlaylist(failure.playlistId) ?: return null
    val cached = repository.loadPlaylistItems(incoming)
    // The stream URL's key wins. The source URL is tried only when the stream URL yields no key,
    // for the incoming item and for each cached item alike.
    val incomingKey = PlaylistKeys.keyOf(incoming.streamUrl) ?: PlaylistKeys.keyOf(incoming.sourceUrl) ?: return DuplicateResolution(incoming, emptyList(), repository.fetchGuide(failure.playlistId))
    val duplicates =
        cached
            .distinctBy { it.id }
                .mapNotNull { item ->
                    val itemKey = PlaylistKeys.keyOf(item.streamUrl) ?: PlaylistKeys.keyOf(item.sourceUrl) ?: return@mapNotNull null
                    // A null from any branch drops the item: the incoming item itself, a different
                    // identity, normalized variants that differ when both exist, or the same
                    // playlist with the same trimmed, non-empty name compared ignoring case.
                    val kind =
                        when {
                            item.id == incoming.id -> null
                            incomingKey.identity != itemKey.identity -> null
                            incomingKey.variant != null && itemKey.variant != null && PlaylistKeys.normalizeVariant(incomingKey.variant) != PlaylistKeys.normalizeVariant(itemKey.variant) -> null
                            item.playlistId == incoming.playlistId &&
                                incoming.name
                                    ?.trim()
                                    ?.takeIf(String::isNotEmpty)
                                    ?.equals(item.name?.trim()?.takeIf(String::isNotEmpty), ignoreCase = true) == true -> null
                            else -> {
                                val sameListKind = item.playlistId == incoming.playlistId
                                val incomingGuide = PlaylistKeys.guideKey(incoming.guideId, incoming.guideName, incoming.name)
                                val itemGuide = PlaylistKeys.guideKey(item.guideId, item.guideName, item.name)
                                val hasBothGuides = incomingGuide != null && itemGuide != null
                                val sameGuide = hasBothGuides && incomingGuide == itemGuide
                                when {
                                    // Within one playlist, two known but different guide keys mark
                                    // distinct items rather than duplicates.
                                    sameListKind && hasBothGuides && !sameGuide -> null
                                    sameListKind && sameGuide -> DuplicateKind.SAME_PLAYLIST_GUIDE
                                    sameListKind -> DuplicateKind.SAME_PLAYLIST_NAME
                                    sameGuide -> DuplicateKind.OTHER_PLAYLIST_GUIDE
                                    else -> DuplicateKind.OTHER_PLAYLIST_NAME
                                }
                            }
                        } ?: return@mapNotNull null
                    // The sort key is carried only for sorting. Results order by kind rank, then
                    // by the longest common prefix with the incoming sort key, with null treated
                    // as empty, then by name. For example, with incoming "abcd", "abx" (prefix 2)
                    // comes before "axy" (prefix 1).
                    ResolvedDuplicate(DuplicateCandidate(item, kind), itemKey.sortKey)
                }.sortedWith(
                    compareBy<ResolvedDuplicate> { it.candidate.kind.rank }
                        .thenByDescending { it.sortKey.orEmpty().commonPrefixWith(incomingKey.sortKey.orEmpty()).length }
                        .thenBy { it.candidate.item.name.orEmpty() },
                ).map(ResolvedDuplicate::candidate)
    return DuplicateResolution(incoming, duplicates, repository.fetchGuide(failure.playlistId))
}
