package model

/** Films or series, as the metadata store and the catalog service name them ([path]). */
enum class MediaKind(val label: String, val path: String) {
    MOVIE("movies", "movie"),
    SERIES("series", "tv"),
}
