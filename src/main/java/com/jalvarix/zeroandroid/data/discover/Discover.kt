package com.jalvarix.zeroandroid.data.discover

import androidx.annotation.StringRes
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity
import com.jalvarix.zeroandroid.data.metadata.CatalogCategory
import com.jalvarix.zeroandroid.data.metadata.CatalogEntry
import com.jalvarix.zeroandroid.data.metadata.CatalogFetch
import com.jalvarix.zeroandroid.data.metadata.CatalogPage
import com.jalvarix.zeroandroid.data.metadata.MetadataCache
import com.jalvarix.zeroandroid.data.metadata.MetadataSource
import com.jalvarix.zeroandroid.data.sources.ContentDao
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.MediaKind
import model.SearchRequest
import model.SearchRequestType

/** A film or series of the library, as Discover shows it. */
typealias MediaItem = CatalogItemEntity

/** The lists Discover asks the catalog service for are those of [region]. */
data class DiscoverPolicy(val region: String)

/** The catalog service's genre lists Discover shows a row of, for films or series ([kind]). */
enum class DiscoverCollection(val kind: MediaKind, val genre: String, @StringRes val title: Int) {
    DRAMA_FILMS(MediaKind.MOVIE, "Drama", R.string.discover_drama),
    COMEDY_FILMS(MediaKind.MOVIE, "Comedy", R.string.discover_comedy),
    DRAMA_SERIES(MediaKind.SERIES, "Drama", R.string.discover_drama),
}

enum class DiscoverRowType { NEW_IN_PLAYLIST, TOP_TEN, COLLECTION, TOP_RATED }

enum class LoadState { READY, EMPTY, UNAVAILABLE }

/** A library item Discover shows, with its place in the top ten ([rank]) and the catalog title it was matched to. */
data class TrendingList(val media: MediaItem, val rank: Int?, val catalogId: Long?, val catalogTitle: String?)

data class DiscoverRow(val type: DiscoverRowType, val items: List<TrendingList>, val collection: DiscoverCollection?)

/**
 * What Discover shows: its rows, the few items it features ([syncTour]), and whether the lists
 * came from the cache because the catalog service could not be reached ([updatedTrendingThisSession]).
 */
class DiscoverResult(
    val state: LoadState,
    val rows: List<DiscoverRow> = emptyList(),
    val syncTour: List<TrendingList> = emptyList(),
    val updatedTrendingThisSession: Boolean = false,
) {
    val loadState: LoadState get() = state
}

/** A catalog title to look for in the library: its name and year, and how many library items may answer it. */
data class MatchQuery(val catalogId: Long, val title: String, val year: Int?, val candidates: Int)

data class MatchedItem(val media: MediaItem)

fun toMatchQuery(entry: CatalogEntry, candidates: Int): MatchQuery = MatchQuery(entry.id, entry.label, entry.year, candidates)

fun toTrendingList(entry: CatalogEntry, match: MatchedItem): TrendingList = TrendingList(match.media, null, entry.id, entry.label)

/** The trending titles worth matching: named, and not hidden. */
fun trendingCandidates(items: List<CatalogEntry>): List<CatalogEntry> = items.filter { !it.hidden && it.label.isNotBlank() }

/** A list's titles worth matching: named, not hidden, each once. */
fun catalogCandidates(items: List<CatalogEntry>): List<CatalogEntry> = trendingCandidates(items).distinctBy { it.id }

/** Where Discover looks in the library: playlist [serverId] (all when null), groups [libraryIds] (all when null). */
data class DiscoverScope(val serverId: String?, val libraryIds: List<String>?)

/** Finds, title by title, the library item of [kind] in [scope] named as a catalog title, until [limit] are found. */
private suspend fun matchIn(dao: ContentDao, kind: MediaKind, scope: DiscoverScope, groups: List<String>?, queries: List<MatchQuery>, limit: Int) =
    withContext(Dispatchers.IO) {
        val found = LinkedHashMap<Long, MatchedItem>()
        for (query in queries) {
            if (found.size >= limit) break
            val request = SearchRequest(
                "zero-discover-match", query.title, SearchRequestType.ALL, scope.serverId, query.title, null,
                false, false, false, groups, false, emptyList(), emptyList(), 0, "", false, query.year ?: 0,
            )
            val items = if (kind == MediaKind.MOVIE) dao.searchMovies(request, query.candidates.coerceAtMost(20)) else dao.searchShows(request, query.candidates.coerceAtMost(20))
            items.firstOrNull()?.let { found[query.catalogId] = MatchedItem(it) }
        }
        found
    }

/** Matches catalog titles to the library items of the scope's playlist, in any group. */
class ScopeMatcher(val scope: DiscoverScope, private val dao: ContentDao, private val kind: MediaKind) : suspend (List<MatchQuery>, Int) -> Map<Long, MatchedItem> {
    override suspend fun invoke(queries: List<MatchQuery>, limit: Int): Map<Long, MatchedItem> = matchIn(dao, kind, scope, null, queries, limit)
}

/** Matches catalog titles to the library items of the scope's playlist and groups. */
class FilteredScopeMatcher(val scope: DiscoverScope, private val dao: ContentDao, private val kind: MediaKind) : suspend (List<MatchQuery>, Int) -> Map<Long, MatchedItem> {
    override suspend fun invoke(queries: List<MatchQuery>, limit: Int): Map<Long, MatchedItem> = matchIn(dao, kind, scope, scope.libraryIds, queries, limit)
}

/**
 * The catalog service's lists ([source]); each answer is kept in [cache], which answers instead,
 * as stale, when the service can't be reached. Null when neither has the list.
 */
class CatalogClient(private val source: MetadataSource, private val cache: MetadataCache) {
    suspend fun fetch(kind: MediaKind, category: CatalogCategory, page: Int, policy: DiscoverPolicy): CatalogFetch? = get(
        when (category) {
            CatalogCategory.TRENDING -> "/trending/${kind.path}/week?page=$page&region=${policy.region}"
            CatalogCategory.TOP_RATED -> "/${kind.path}/top_rated?page=$page&region=${policy.region}"
        },
    )

    suspend fun fetchCollection(kind: MediaKind, collection: DiscoverCollection, policy: DiscoverPolicy): CatalogFetch? =
        get("/discover/${kind.path}?with_genres=${collection.genre}&page=1&region=${policy.region}")

    private suspend fun get(path: String): CatalogFetch? = withContext(Dispatchers.IO) {
        val fresh = try {
            source.fetchPath(path).also { cache.put(path, it) }
        } catch (offline: IOException) {
            null
        }
        val body = fresh ?: cache.get(path) ?: return@withContext null
        CatalogFetch(cache.json.decodeFromString(CatalogPage.serializer(), body), stale = fresh == null)
    }
}

/** Loads the lists Discover is built from, and picks the items it features. */
class SyncTourChoice(val contentDao: ContentDao, val catalog: CatalogClient) {
    suspend fun loadTrending(kind: MediaKind, policy: DiscoverPolicy): CatalogFetch? = catalog.fetch(kind, CatalogCategory.TRENDING, 1, policy)

    suspend fun loadTopRated(kind: MediaKind, policy: DiscoverPolicy): CatalogFetch? = catalog.fetch(kind, CatalogCategory.TOP_RATED, 1, policy)

    suspend fun loadCollection(kind: MediaKind, collection: DiscoverCollection, policy: DiscoverPolicy): CatalogFetch? =
        catalog.fetchCollection(kind, collection, policy)

    /** The first three of [lists] that the rows show. */
    fun choose(lists: List<TrendingList>, rows: List<DiscoverRow>): List<TrendingList> =
        lists.filter { item -> rows.any { item in it.items } }.take(3)
}

/**
 * Discover for films or series: trending, top-rated and genre lists from the catalog service
 * matched to the library ([OfflineDiscoverBuilder]), with the library's newest titles as the second
 * row; [onProgress] sees the rows as they are built. UNAVAILABLE when it fails.
 */
class DiscoverRepository(
    private val loader: SyncTourChoice,
    private val region: () -> String,
    private val prefetch: suspend (MediaKind, List<Long>) -> Unit,
) {
    suspend fun load(kind: MediaKind, scope: DiscoverScope, onProgress: suspend (DiscoverResult) -> Unit): DiscoverResult {
        val dao = loader.contentDao
        val match = if (scope.libraryIds == null) ScopeMatcher(scope, dao, kind) else FilteredScopeMatcher(scope, dao, kind)
        return try {
            withContext(Dispatchers.IO) { buildRows(kind, scope, match, onProgress) }
        } catch (e: IOException) {
            DiscoverResult(LoadState.UNAVAILABLE)
        } catch (e: kotlinx.serialization.SerializationException) {
            DiscoverResult(LoadState.UNAVAILABLE)
        }
    }

    private suspend fun buildRows(
        kind: MediaKind,
        scope: DiscoverScope,
        match: suspend (List<MatchQuery>, Int) -> Map<Long, MatchedItem>,
        onProgress: suspend (DiscoverResult) -> Unit,
    ): DiscoverResult = OfflineDiscoverBuilder.build(
        loader, kind, DiscoverPolicy(region()), { ids -> prefetch(kind, ids) }, match,
        { topTen -> newInPlaylist(kind, scope, topTen) to false }, { it.id }, onProgress,
    )

    /** The scope's newest titles that the top ten doesn't show. */
    private suspend fun newInPlaylist(kind: MediaKind, scope: DiscoverScope, topTen: List<TrendingList>): DiscoverRow = withContext(Dispatchers.IO) {
        val request = SearchRequest(
            "zero-discover-new", "New in playlist", SearchRequestType.ALL, scope.serverId, null, null,
            false, false, false, scope.libraryIds, false, emptyList(), emptyList(), 0, "", false, 0,
        )
        val shown = topTen.map { it.media.id }.toSet()
        val recent = if (kind == MediaKind.MOVIE) loader.contentDao.searchMovies(request, 30) else loader.contentDao.searchShows(request, 30)
        DiscoverRow(DiscoverRowType.NEW_IN_PLAYLIST, recent.filter { it.id !in shown }.take(20).map { TrendingList(it, null, null, null) }, null)
    }
}
