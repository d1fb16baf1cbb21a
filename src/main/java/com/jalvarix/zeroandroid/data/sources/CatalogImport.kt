package com.jalvarix.zeroandroid.data.sources

import app.data.model.Episode
import app.data.model.Season
import app.data.model.SourceCatalogCounts
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Collects a source's entries into catalog rows: one row per live channel and film, one per
 * series with its seasons and episodes. [onProgress] sees the counts every [progressStep] entries.
 */
class CatalogImport(
    private val sourceId: String,
    private val progressStep: Int = 500,
    private val onProgress: (SourceCatalogCounts) -> Unit = {},
) {
    private val rows = ArrayList<CatalogItemEntity>()
    private val series = LinkedHashMap<String, MutableList<Pair<Int, Episode>>>()
    private var live = 0
    private var movies = 0
    private var seen = 0

    fun add(kind: CatalogKind, entry: PlaylistEntry) {
        when (kind) {
            CatalogKind.LIVE -> { live++; rows += row(kind, "live:${rows.size}", entry.name, entry) }
            CatalogKind.MOVIE -> { movies++; rows += row(kind, "movie:${rows.size}", entry.name, entry) }
            CatalogKind.SERIES -> {
                val (title, season, number) = M3uParser.episodeOf(entry.name) ?: Triple(entry.name, 1, 1)
                val episodes = series.getOrPut(title) { ArrayList() }
                episodes += season to Episode(id = "$sourceId:${title}:s${season}e$number", title = entry.name, episodeNumber = number, url = entry.url)
            }
        }
        if (++seen % progressStep == 0) onProgress(counts(importing = true))
    }

    /** Adds a series row as an Xtream list names it, with no seasons loaded yet; its URL is its [trailer], if any. */
    fun addSeries(id: String, title: String, cover: String?, trailer: String? = null) {
        rows += row(CatalogKind.SERIES, "series:$id", title, PlaylistEntry(title, trailer.orEmpty(), logo = cover))
    }

    fun counts(importing: Boolean = false): SourceCatalogCounts {
        val seriesCount = series.size + rows.count { it.kind == CatalogKind.SERIES.key }
        return SourceCatalogCounts(live, movies, seriesCount, importing, importing)
    }

    /** The finished rows, the grouped series last. */
    fun rows(): List<CatalogItemEntity> = (rows + series.map { (title, episodes) ->
        val seasons = episodes.groupBy({ it.first }, { it.second }).toSortedMap().map { (number, list) ->
            Season("$sourceId:$title:s$number", "Season $number", number, list.sortedBy { it.episodeNumber })
        }
        row(CatalogKind.SERIES, "series:$title", title, null).apply {
            seasonsJson = Json.encodeToString(ListSerializer(Season.serializer()), seasons)
        }
    }).also { list -> list.forEachIndexed { index, row -> row.position = index } }

    private fun row(kind: CatalogKind, key: String, name: String, entry: PlaylistEntry?) = CatalogItemEntity().apply {
        // Inside apply, a bare sourceId would be the new row's own (still empty) field.
        id = "${this@CatalogImport.sourceId}/$key"
        this.sourceId = this@CatalogImport.sourceId
        this.kind = kind.key
        this.name = name
        groupTitle = entry?.group
        url = entry?.url?.takeIf { it.isNotEmpty() }
        logo = entry?.logo
        guideId = entry?.guideId
        catchupSource = entry?.catchup
    }
}
