package com.jalvarix.zeroandroid.data.sources

/** How a source's catalog is fetched. */
enum class SourceKind {
    M3U, XTREAM, LOCAL;

    /** The name a playlist of this kind gets when it is given none. */
    fun defaultName(): String = when (this) {
        M3U -> "M3U playlist"
        XTREAM -> "Xtream playlist"
        LOCAL -> "Local files"
    }
}

/** A source could not be added or refreshed; the message is shown to the user. */
class SourceRepositoryException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** How playlist names are written. */
object SourceNames {
    /** [name] trimmed, its runs of blanks made one space. */
    @JvmStatic
    fun normalize(name: String): String = name.trim().replace(Regex("\\s+"), " ")
}
