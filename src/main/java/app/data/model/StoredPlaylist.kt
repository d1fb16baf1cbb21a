@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The HTTP cache validators of a downloaded playlist: a request with the same [requestFingerprint]
 * sends [eTag] / [lastModified] back, and a body with the same [contentSha256] is not imported again.
 */
@Serializable(with = StoredPlaylistCacheSerializer::class)
data class StoredPlaylistCache(
    @JvmField val requestFingerprint: String? = null,
    @JvmField val eTag: String? = null,
    @JvmField val lastModified: String? = null,
    @JvmField val contentSha256: String? = null,
    @JvmField val liveChannelCount: Int = 0,
) {
    /** The serializer's form: elements whose bit is clear in [mask] keep their defaults. */
    constructor(mask: Int, liveChannelCount: Int, requestFingerprint: String?, eTag: String?, lastModified: String?, contentSha256: String?) : this(
        if (mask and 1 != 0) requestFingerprint else null,
        if (mask and 2 != 0) eTag else null,
        if (mask and 4 != 0) lastModified else null,
        if (mask and 8 != 0) contentSha256 else null,
        if (mask and 16 != 0) liveChannelCount else 0,
    )
}

/** The login of an Xtream source, kept with the source so that a refresh can sign in again. */
@Serializable(with = StoredM3uXtreamLoginSerializer::class)
data class StoredM3uXtreamLogin(
    @JvmField val serverUrl: String,
    @JvmField val username: String,
    @JvmField val password: String,
) {
    /** The serializer's form (its argument order); all three elements are required. */
    constructor(serverUrl: String?, username: String?, mask: Int, password: String?) : this(serverUrl ?: "", username ?: "", password ?: "") {
        if (mask and 7 != 7) throwMissingFieldException(mask, 7, StoredM3uXtreamLoginSerializer.INSTANCE.descriptor)
    }
}

/** A large playlist stored by reference: the request it came from and, for Xtream, its login. */
@Serializable(with = StoredM3uLargeListSerializer::class)
data class StoredM3uLargeList(
    @JvmField val requestFingerprint: String,
    @JvmField val xtreamLogin: StoredM3uXtreamLogin? = null,
) {
    /** The serializer's form; the fingerprint is required, the login optional. */
    constructor(mask: Int, requestFingerprint: String?, xtreamLogin: StoredM3uXtreamLogin?) :
        this(requestFingerprint ?: "", if (mask and 2 != 0) xtreamLogin else null) {
        if (mask and 1 != 1) throwMissingFieldException(mask, 1, StoredM3uLargeListSerializer.INSTANCE.descriptor)
    }
}
