package com.jalvarix.zeroandroid.data.sources

/** The stream the player resolved for an item: its URL and the source it came from. */
data class ResolvedSource(val url: String, val sourceKey: String?, val headers: Map<String, String> = emptyMap())

/** How resolving the player's stream went. */
sealed interface SourceResult

data class SourceLoaded(val source: ResolvedSource) : SourceResult

data class SourceFailed(val message: String) : SourceResult

data object SourcePending : SourceResult
