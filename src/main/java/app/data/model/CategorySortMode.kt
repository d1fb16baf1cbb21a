package app.data.model

/** How live and library categories are ordered. */
enum class CategorySortMode { PROVIDER_ORDER, ALPHABETICAL, MOST_WATCHED }
