/*
 * Builds the Discover rows for one media kind from catalog lists, turning catalog entries into
 * local items through the caller's `match` callback. `build` loads the trending, top-rated and
 * per-kind collection lists in parallel and prefetches their visible ids. It then fills, in order,
 * a ranked top-ten row, a caller-built second row, collection rows and a top-rated row, sending
 * partial results through `onProgress` once early rows have enough items. When all lists are null
 * it falls back to a recently added row from the content DAO, or reports UNAVAILABLE. Stage
 * timings accumulate in one map that is logged with the final result.
 */
package com.jalvarix.zeroandroid.data.discover

import android.util.Log
import com.jalvarix.zeroandroid.data.metadata.CatalogCategory
import com.jalvarix.zeroandroid.data.metadata.CatalogEntry
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import model.MediaKind
import model.SearchRequest
import model.SearchRequestType

internal object OfflineDiscoverBuilder {
    /**
     * Progress emissions drop any row with fewer items than this; `build` applies the same
     * threshold as a literal 4.
     */
    private const val minEmitItems = 4

    suspend fun build(
        syncTourChoice: SyncTourChoice,
        kind: MediaKind,
        policy: DiscoverPolicy,
        prefetch: suspend (List<Long>) -> Unit,
        match: suspend (List<MatchQuery>, Int) -> Map<Long, MatchedItem>,
        secondRow: suspend (List<TrendingList>) -> Pair<DiscoverRow, Boolean>,
        itemId: (MediaItem) -> String,
        onProgress: suspend (DiscoverResult) -> Unit,
    ): DiscoverResult = coroutineScope {
        val startedAtNanos = System.nanoTime()
        val timingsMs = LinkedHashMap<String, Long>()

        // The lists load as async children of `coroutineScope`, so a failure in any of them
        // cancels the rest and is thrown from `build`.
        val trendingAsync = async { syncTourChoice.loadTrending(kind, policy) }
        val topRatedAsync = async { syncTourChoice.loadTopRated(kind, policy) }
        // Only collections whose kind equals the requested kind are loaded, each paired with its
        // deferred result.
        val collectionAsyncs = DiscoverCollection.entries
            .filter { it.kind == kind }
            .map { collection -> collection to async { syncTourChoice.loadCollection(kind, collection, policy) } }

        val trending = trendingAsync.await()
        val topRated = topRatedAsync.await()
        val collections = collectionAsyncs.map { (collection, deferred) -> collection to deferred.await() }
        recordTiming(timingsMs, startedAtNanos, "lists")

        // The fallback runs only when trending, top rated and every collection are all null.
        if (trending == null && topRated == null && collections.none { it.second != null }) {
            // No catalog data at all: fall back to recently added items of the matcher's scope.
            val scope = when (match) {
                is ScopeMatcher -> match.scope.serverId to match.scope.libraryIds
                is FilteredScopeMatcher -> match.scope.serverId to match.scope.libraryIds
                else -> null
            }
            // If `match` is neither scope matcher type, no scope is found and the result is
            // UNAVAILABLE.
            if (scope != null) {
                val request = SearchRequest(
                    "zero-local-discover", "Recently Added", SearchRequestType.ALL, scope.first, null, null,
                    false, false, false, scope.second, false, emptyList(), emptyList(), 0, "", false, 0,
                )
                val contentDao = syncTourChoice.contentDao
                // Movies and shows are searched separately, each capped at 30 results.
                val recent = if (kind == MediaKind.MOVIE) {
                    contentDao.searchMovies(request, 30)
                } else {
                    contentDao.searchShows(request, 30)
                }
                // A null or empty search falls through to UNAVAILABLE.
                if (!recent.isNullOrEmpty()) {
                    val items = recent.map { TrendingList(it, null, null, null) }
                    val rows = mutableListOf(DiscoverRow(DiscoverRowType.NEW_IN_PLAYLIST, items, null))
                    Log.i("ZeroDiscoverLocal", "Offline Discover fallback READY (playlist data)")
                    return@coroutineScope DiscoverResult(
                        state = LoadState.READY,
                        rows = rows,
                        syncTour = emptyList(),
                        updatedTrendingThisSession = false,
                    )
                }
            }
            Log.w("ZeroDiscoverLocal", "Offline Discover fallback has no visible catalog rows")
            return@coroutineScope DiscoverResult(LoadState.UNAVAILABLE)
        }

        // Ids come from non-hidden entries of every non-null list, so an id shared by two lists
        // appears twice.
        val prefetchIds = (listOfNotNull(trending, topRated) + collections.mapNotNull { it.second })
            .flatMap { it.page.items }
            .filter { !it.hidden }
            .map { it.id }
        prefetch(prefetchIds)
        recordTiming(timingsMs, startedAtNanos, "prefetch")

        // Staleness from any list, from page two and from the second row ends up in
        // `updatedTrendingThisSession`.
        var stale = trending?.stale == true ||
            topRated?.stale == true ||
            collections.any { it.second?.stale == true }

        var topTenEntries: List<CatalogEntry> = trendingCandidates(trending?.page?.items ?: emptyList())
        var topTenMatches = match(topTenEntries.map { toMatchQuery(it, Int.MAX_VALUE) }, 10)
        // Too few matches on the first trending page: pull the second page as well.
        if (topTenMatches.size < 10 && (trending?.page?.totalPages ?: 0) > 1) {
            val nextPage = syncTourChoice.catalog.fetch(kind, CatalogCategory.TRENDING, 2, policy)
            if (nextPage != null) {
                stale = stale || nextPage.stale
                // `distinctBy` keeps first-page entries ahead of any page-two duplicates, so the
                // ranking order follows the trending order.
                topTenEntries = (topTenEntries + trendingCandidates(nextPage.page.items)).distinctBy { it.id }
                topTenMatches = match(topTenEntries.map { toMatchQuery(it, Int.MAX_VALUE) }, 10)
            }
        }
        // Entries with no match are skipped and repeated local items keep their first occurrence.
        // For example, if A, B and C match but B and C resolve to the same item, only A and B
        // remain, ranked 1 and 2.
        val topTenItems = topTenEntries
            .mapNotNull { entry -> topTenMatches[entry.id]?.let { toTrendingList(entry, it) } }
            .distinctBy { itemId(it.media) }
            .take(10)
            .mapIndexed { index, item -> item.copy(rank = index + 1) }
        recordTiming(timingsMs, startedAtNanos, "topTen")
        val topTenRow = DiscoverRow(DiscoverRowType.TOP_TEN, topTenItems, null)
        // Emits only when the top-ten row has at least `minEmitItems` items.
        emitNonEmptyRows(onProgress, syncTourChoice, topTenItems, stale, listOf(topTenRow))

        // The second row is built from the final top-ten items, and its staleness flag is merged
        // into `stale`.
        val (nextRow, nextRowStale) = secondRow(topTenItems)
        stale = stale || nextRowStale
        recordTiming(timingsMs, startedAtNanos, "second")
        // This emission repeats the top-ten row so each progress result carries every row ready so
        // far.
        if (nextRow.items.size >= 4) {
            emitNonEmptyRows(onProgress, syncTourChoice, topTenItems, stale, listOf(topTenRow, nextRow))
        }

        val collectionRows = buildList {
            for ((collection, fetch) in collections) {
                // The check runs before each collection, so at most four collection rows are kept
                // and later collections are never matched.
                if (size >= 4) break
                val candidates = catalogCandidates(fetch?.page?.items ?: emptyList())
                if (candidates.isEmpty()) continue
                val collectionMatches = match(candidates.map { toMatchQuery(it, 1) }, 20)
                val items = candidates
                    .mapNotNull { entry -> collectionMatches[entry.id]?.let { toTrendingList(entry, it) } }
                    .distinctBy { itemId(it.media) }
                // Collections with fewer than four distinct matched items are dropped without a
                // placeholder.
                if (items.size >= 4) {
                    add(DiscoverRow(DiscoverRowType.COLLECTION, items, collection))
                }
            }
        }
        recordTiming(timingsMs, startedAtNanos, "collections")

        // Items already shown in the top ten are left out of top rated.
        val shownIds = HashSet<String>()
        // Ids are computed with `itemId`, the same key used for deduplication, so the exclusion
        // below compares like with like.
        for (item in topTenItems) {
            shownIds.add(itemId(item.media))
        }
        val topRatedEntries = catalogCandidates(topRated?.page?.items ?: emptyList())
        // Up to 30 matches are requested, leaving spare items after deduplication and top-ten
        // exclusion cut the row to 20.
        val topRatedMatches = match(topRatedEntries.map { toMatchQuery(it, 1) }, 30)
        val topRatedItems = topRatedEntries
            .mapNotNull { entry -> topRatedMatches[entry.id]?.let { toTrendingList(entry, it) } }
            .distinctBy { itemId(it.media) }
            .filter { itemId(it.media) !in shownIds }
            .take(20)
        val topRatedRow = DiscoverRow(DiscoverRowType.TOP_RATED, topRatedItems, null)

        // The final order is top ten, second row, collections, then top rated. Only rows with four
        // or more items are included.
        val rows = buildList {
            if (topTenItems.size >= 4) add(topTenRow)
            if (nextRow.items.size >= 4) add(nextRow)
            addAll(collectionRows)
            if (topRatedItems.size >= 4) add(topRatedRow)
        }
        recordTiming(timingsMs, startedAtNanos, "topRated")
        Log.i(
            "ZeroMediaBrowse",
            "Discover ${kind.label} $policy built rows=${rows.size} stale=$stale stagesMs=$timingsMs",
        )
        // EMPTY means no row reached four items. `choose` still receives the top-ten items even if
        // that row was left out.
        DiscoverResult(
            state = if (rows.isEmpty()) LoadState.EMPTY else LoadState.READY,
            rows = rows,
            syncTour = syncTourChoice.choose(topTenItems, rows),
            updatedTrendingThisSession = stale,
        )
    }

    suspend fun emitNonEmptyRows(
        emit: suspend (DiscoverResult) -> Unit,
        syncTourChoice: SyncTourChoice,
        lists: List<TrendingList>,
        hasTrending: Boolean,
        rows: List<DiscoverRow>,
    ) {
        // If every row falls below the threshold, nothing is emitted and the callback is not
        // called.
        val renderable = rows.filter { it.items.size >= minEmitItems }
        if (renderable.isEmpty()) return

        emit(
            DiscoverResult(
                state = LoadState.READY,
                rows = renderable,
                syncTour = syncTourChoice.choose(lists, renderable),
                updatedTrendingThisSession = hasTrending,
            )
        )
    }

    fun recordTiming(
        timingsMs: LinkedHashMap<String, Long>,
        startedAtNanos: Long,
        label: String,
    ) {
        // Time is measured from the start of `build`, not from the previous stage. For example,
        // lists done at 120 ms and prefetch at 180 ms records prefetch as 180. Reusing a label
        // overwrites its earlier value.
        timingsMs[label] = (System.nanoTime() - startedAtNanos) / 1_000_000L
    }
}
