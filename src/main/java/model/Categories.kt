package model

import com.jalvarix.zeroandroid.data.sources.CatalogKind

/** The kinds of catalog entries that have categories (their playlist groups). */
enum class CategoryKind(val catalog: CatalogKind) { LIVE(CatalogKind.LIVE), MOVIE(CatalogKind.MOVIE), SERIES(CatalogKind.SERIES) }

/** A category (a playlist group) of a source: its name, how many entries it has, and whether it is hidden. */
data class MediaCategory(val name: String, val itemCount: Int, val hidden: Boolean)
