package com.jalvarix.zeroandroid.data.sources

/** An entry of a source (or of a source being drafted), keyed by its id. */
data class SourceEntry(val id: String)

/** A rule of a source, keyed by its id. */
data class SourceRule(val id: String)
