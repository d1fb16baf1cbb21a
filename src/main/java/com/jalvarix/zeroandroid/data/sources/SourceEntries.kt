package com.jalvarix.zeroandroid.data.sources

/** A rule of a source, keyed by its id. */
data class SourceRule(val id: String)
