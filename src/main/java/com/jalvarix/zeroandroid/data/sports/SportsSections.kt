package com.jalvarix.zeroandroid.data.sports

/** A row of a sports section: one game. */
data class SportsRow(val entry: SportsEntry)

/** A section of the sports rows, under its [key]. */
data class SportsSection(val key: String, val rows: List<SportsRow>)
