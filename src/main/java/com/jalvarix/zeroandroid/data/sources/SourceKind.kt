package com.jalvarix.zeroandroid.data.sources

/** How a source's catalog is fetched. */
enum class SourceKind { M3U, XTREAM, LOCAL }

/** A source could not be added or refreshed; the message is shown to the user. */
class SourceRepositoryException(message: String, cause: Throwable? = null) : Exception(message, cause)
