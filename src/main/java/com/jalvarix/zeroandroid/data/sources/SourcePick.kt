package com.jalvarix.zeroandroid.data.sources

/** A playlist's id, as a form holds it. */
@JvmInline value class SourceId(val value: String)

/** A playlist picked from the app's list. */
data class SourcePick(val id: String, val name: String)
