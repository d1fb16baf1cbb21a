package app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/** One episode of a series season. [key] is its id, [name] its title, [number] its number. */
@Serializable
data class Episode(
    val id: String,
    val title: String = "",
    val episodeNumber: Int? = null,
    val runtime: Int? = null,
    val airDate: String? = null,
    val rating: Double? = null,
    val overview: String? = null,
    val url: String? = null,
) {
    val key: String get() = id
    val name: String get() = title
    val number: Int? get() = episodeNumber
    val runtimeMinutes: Int? get() = runtime
}

/** A season of a series; written by the hand-made SeriesSeasonItemSerializer. */
@Serializable(with = SeriesSeasonItemSerializer::class)
class Season(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val seasonNumber: Int?,
    @JvmField val episodes: List<Episode>,
) {
    /** The serializer's form: [mask] has bit n set for each element n it read; all are required. */
    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    constructor(mask: Int, id: String?, name: String?, seasonNumber: Int?, episodes: List<Episode>?) :
        this(id ?: "", name ?: "", seasonNumber, episodes ?: emptyList()) {
        if (mask and 15 != 15) throwMissingFieldException(mask, 15, SeriesSeasonItemSerializer.INSTANCE.descriptor)
    }

    val number: Int? get() = seasonNumber
    val title: String get() = name

    override fun equals(other: Any?): Boolean = other is Season && id == other.id && name == other.name &&
        seasonNumber == other.seasonNumber && episodes == other.episodes
    override fun hashCode(): Int = ((id.hashCode() * 31 + name.hashCode()) * 31 + (seasonNumber ?: 0)) * 31 + episodes.hashCode()
    override fun toString(): String = "Season(id=$id, name=$name, seasonNumber=$seasonNumber, episodes=$episodes)"

    companion object {
        /** Element serializers that are built on first use; [3] is the episodes list. */
        @JvmField
        val lazySerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(null, null, null, lazy { ListSerializer(Episode.serializer()) })
    }
}

/** How far an item has been watched; [updatedAt] is when (epoch ms). */
data class WatchProgress(val positionMs: Long, val durationMs: Long = 0L, val watched: Boolean = false, val updatedAt: Long = 0L) {
    val resumePosition: Long get() = positionMs
    val fraction: Float get() = if (durationMs > 0) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
}
