package com.jalvarix.zeroandroid.data.sources

import com.jalvarix.zeroandroid.data.db.CatalogItemEntity
import model.SearchRequest
import model.SearchRequestType

/** The films and the series of the enabled playlists named [name]. */
class LookupResult(val name: String, val films: List<CatalogItemEntity>, val series: List<CatalogItemEntity>)

/** Looks [name] up among the enabled playlists' films and series (whole name, any case). */
fun lookupEntry(dao: ContentDao, name: String): LookupResult {
    val request = SearchRequest(
        "zero-entry", name, SearchRequestType.ALL, null, name.trim(), null,
        false, false, false, null, false, emptyList(), emptyList(), 0, "", false, 0,
    )
    return LookupResult(name, dao.searchMovies(request, 5), dao.searchShows(request, 5))
}
