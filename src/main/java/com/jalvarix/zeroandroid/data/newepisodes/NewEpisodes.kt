package com.jalvarix.zeroandroid.data.newepisodes

/** An episode a series gained since it was last opened; [highlighted] when its whole season is new. */
class NewEpisode(@JvmField val key: String, val title: String, @JvmField val highlighted: Boolean)

/** The new episodes of series [seriesId], in season order. */
class NewEpisodeGroup(val seriesId: String, @JvmField val episodes: List<NewEpisode>)
