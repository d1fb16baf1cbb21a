package com.jalvarix.zeroandroid.data.sources

import app.data.model.Episode
import app.data.model.Season
import app.data.model.WatchProgress
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import model.ContentItemHolder

// The series' seasons and episodes as the catalog keeps them, and the watch rules read over them.

/** How many of a season's episodes are watched. */
data class SeasonWatchStats(val watchedCount: Int, val episodeCount: Int)

fun seasonWatchStats(episodes: List<Episode>, progress: Map<String, WatchProgress?>): SeasonWatchStats =
    SeasonWatchStats(episodes.count { progress[it.id]?.watched == true }, episodes.size)

/** Every episode with its season, in display order. */
fun flattenEpisodes(seasons: List<Season>): List<Pair<Season, Episode>> =
    seasons.flatMap { season -> season.episodes.map { season to it } }

/** Whether the series' episodes are all watched, and "watched of all" as its label. */
data class WatchedSummary(val allWatched: Boolean, val label: String?)

fun summarizeWatched(seasons: List<Season>, progress: Map<String, WatchProgress>): WatchedSummary {
    val episodes = flattenEpisodes(seasons)
    val watched = episodes.count { progress[it.second.id]?.watched == true }
    return WatchedSummary(episodes.isNotEmpty() && watched == episodes.size, if (watched == 0) null else "$watched/${episodes.size}")
}

/** A title without the release tags in brackets ("Show [HD] (2019)" reads "Show"); [prefix] is cut from its start. */
data class ParsedTitle(val title: String)

fun parseTitle(prefix: String?, raw: String): ParsedTitle {
    val bare = raw.removePrefix(prefix.orEmpty()).replace(Regex("""\s*[\[(][^\])]*[])]"""), "").trim()
    return ParsedTitle(bare.ifEmpty { raw.trim() })
}

/** Kind 0: whether the favourite ids hold [id]. */
class FavoriteMatchLambda(private val contentDao: ContentDao, private val id: String, private val kind: Int) : (Set<String>) -> Boolean {
    override fun invoke(ids: Set<String>): Boolean = id in ids
}

/**
 * Where the viewer left the series: [itemHolder] when the caller knows it, else the episode
 * watched most recently that is neither finished nor at its start. Its content id is
 * "episode:<episode id>".
 */
fun findResumeItem(seriesId: String, itemHolder: ContentItemHolder?, seasons: List<Season>, progress: Map<String, WatchProgress>): ContentItemHolder? {
    if (itemHolder != null) return itemHolder
    val latest = flattenEpisodes(seasons).map { it.second }
        .mapNotNull { episode -> progress[episode.id]?.takeIf { !it.watched && it.positionMs > 0 }?.let { episode to it } }
        .maxByOrNull { it.second.updatedAt } ?: return null
    return ContentItemHolder("episode:${latest.first.id}", latest.second.fraction, latest.second.positionMs)
}

/** The seasons a series row keeps; empty when none are stored. */
fun seasonsOf(row: CatalogItemEntity): List<Season> =
    row.seasonsJson?.let { runCatching { Json.decodeFromString(ListSerializer(Season.serializer()), it) }.getOrNull() } ?: emptyList()

/** The episode with [episodeId] and the series row that holds it, or null. */
fun findEpisode(contentDao: ContentDao, episodeId: String): Pair<Episode, CatalogItemEntity>? =
    contentDao.seriesWithEpisode(episodeId).firstNotNullOfOrNull { row ->
        seasonsOf(row).flatMap { it.episodes }.firstOrNull { it.id == episodeId }?.let { it to row }
    }

/** The seasons of a series row: those stored with it, or, for an Xtream series, those its server lists (then stored). */
object SeriesSeasons {
    suspend fun load(container: com.jalvarix.zeroandroid.data.AppContainer, rowId: String): List<Season> = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        val dao = container.contentDao
        val row = dao.findItem(rowId) ?: throw SourceRepositoryException("The series is no longer in its playlist.")
        seasonsOf(row).ifEmpty {
            val source = dao.findSource(row.sourceId)
            val login = source?.takeIf { it.kind == SourceKind.XTREAM.name }?.largeListJson
                ?.let { Json.decodeFromString(app.data.model.StoredM3uLargeList.serializer(), it).xtreamLogin }
                ?: return@ifEmpty emptyList()
            XtreamClient(container.httpClient).seriesInfo(login, row.id.substringAfter("/series:")).also { seasons ->
                if (seasons.isNotEmpty()) dao.setSeasons(row.id, Json.encodeToString(ListSerializer(Season.serializer()), seasons))
            }
        }
    }
}
