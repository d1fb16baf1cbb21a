package model

/** Which titles a catalog search looks at: all of the kind searched. */
enum class SearchRequestType { ALL }

/**
 * A search of the films or series of the library (ContentDao.searchMovies / searchShows): the
 * titles of playlist [serverId] (any when null) in the groups [libraryIds] (any when null), named
 * [query] (any when null; else the name matches it whole, ignoring case), the newest playlist's
 * first. [id] and [label] name the search in logs; the other fields narrow nothing here.
 */
data class SearchRequest(
    val id: String,
    val label: String,
    val type: SearchRequestType,
    val serverId: String?,
    val query: String?,
    val group: String?,
    val favoritesOnly: Boolean,
    val unwatchedOnly: Boolean,
    val includeHidden: Boolean,
    val libraryIds: List<String>?,
    val includeDisabled: Boolean,
    val includeIds: List<String>,
    val excludeIds: List<String>,
    val offset: Int,
    val sortKey: String,
    val ascending: Boolean,
    val year: Int,
)
