package com.jalvarix.zeroandroid.data.sports

/** How the sports hub lists its games: the [filter] and [scope] chosen. */
data class SportsBrowseState(val filter: String = "all", val scope: String = "all")

/** A filter choice of the sports hub. */
class SportsFilterChoice(val value: String)

/** A scope choice of the sports hub (all teams, or the ones followed). */
class SportsScopeChoice(val value: String)
