package com.jalvarix.zeroandroid.data.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A film's or series' details as the metadata store answers them. */
@Serializable
data class MetadataDto(
    val id: Long,
    val title: String? = null,
    val name: String? = null,
    val overview: String? = null,
    @SerialName("vote_average") val voteAverage: Double? = null,
    @SerialName("release_date") val releaseDate: String? = null,
    @SerialName("first_air_date") val firstAirDate: String? = null,
)

/** One person of the cast, in billing order. */
@Serializable
data class CastMember(val name: String, val character: String? = null)

@Serializable
data class CreditsDto(val cast: List<CastMember> = emptyList())

/** A series episode's details. */
@Serializable
data class TmdbEpisode(
    val name: String? = null,
    val overview: String? = null,
    @SerialName("season_number") val seasonNumber: Int = 0,
    @SerialName("episode_number") val episodeNumber: Int = 0,
)

/** The cache file's content: answer bodies by path, oldest first, pruned to [MetadataCache.MAX_ENTRIES]. */
@Serializable
data class PrunedMetadata(val entries: Map<String, String> = emptyMap())

/** A title of a catalog list; [hidden] (adult) titles are shown nowhere. */
@Serializable
data class CatalogEntry(
    val id: Long,
    val title: String? = null,
    val name: String? = null,
    @SerialName("adult") val hidden: Boolean = false,
    @SerialName("release_date") val releaseDate: String? = null,
    @SerialName("first_air_date") val firstAirDate: String? = null,
) {
    val label: String get() = title ?: name.orEmpty()
    val year: Int? get() = (releaseDate ?: firstAirDate)?.take(4)?.toIntOrNull()
}

/** One page of a catalog list, or of search results. */
@Serializable
data class CatalogPage(
    val page: Int = 1,
    @SerialName("results") val items: List<CatalogEntry> = emptyList(),
    @SerialName("total_pages") val totalPages: Int = 1,
)

/** A fetched catalog page; [stale] when the service could not be reached and the cached copy was used. */
class CatalogFetch(val page: CatalogPage, val stale: Boolean)

/** The catalog service's lists. */
enum class CatalogCategory { TRENDING, TOP_RATED }

// The serializers ProviderFactory's kinds 2-8 build collections of.
val ListEntrySerializer = RawEntry.serializer()
val ItemSerializer = MetadataDto.serializer()
val RecordSerializer = CreditsDto.serializer()
val ResultSerializer = CatalogPage.serializer()
val ValueSerializer = TmdbEpisode.serializer()
val DetailSerializer = PrunedMetadata.serializer()
