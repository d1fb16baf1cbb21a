package com.jalvarix.zeroandroid.data.sports

// Named sports things whose list rows are keyed by their lower-cased name (ValueMapper 13 to 15),
// and the key an episode is saved under (ValueMapper 4 and 5).

data class SportLeague(val name: String)

data class SportsPlayer(val name: String)

data class SportsVenue(val name: String)

/** The key an episode is saved under: its series and its place in it. */
data class EpisodeSavedKey(val seriesId: String, val season: Int, val episode: Int)
