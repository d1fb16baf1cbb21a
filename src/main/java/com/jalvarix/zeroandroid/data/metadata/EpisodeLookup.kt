/*
 * Looks up one episode of a series by season and episode number, handing the whole lookup to the
 * repository parser's findEpisode.
 */
package com.jalvarix.zeroandroid.data.metadata

class EpisodeLookup(
    private val repository: MetadataRepository,
    private val seriesTmdbId: Long,
    private val season: Int,
    private val episode: Int
) {
    suspend fun lookup(): TmdbEpisode? {
        return repository.parser.findEpisode(seriesTmdbId, season, episode)
    }
}
