package com.jalvarix.zeroandroid.data.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** What the library prepares ahead of browsing (artwork, metadata ...). */
@Serializable
enum class LibraryPreparationFeature {
    ARTWORK, METADATA, TRAILERS, EPISODE_GUIDES;

    companion object {
        @JvmField val cachedSerializer = lazy { serializer() }
    }
}

@Serializable
enum class LibraryPreparationMode { OFF, ESSENTIAL, FULL }

@Serializable
enum class LibraryPreparationOrigin { DEFAULT, USER, BACKUP, LEGACY_EFFECTIVE }

@Serializable
enum class LibraryPreparationState { PENDING, READY, FAILED }

@Serializable
enum class LibraryPreparationChoice { KEEP, PREPARE, SKIP }

/** The library-preparation choice as a backup carries it. */
@Serializable
data class LibraryPreparation(
    val mode: LibraryPreparationMode,
    val requiredFeatures: Set<LibraryPreparationFeature> = emptySet(),
    val enhancedFeatures: Set<LibraryPreparationFeature> = emptySet(),
)

/** The stored library-preparation state: which features are required or enhanced, and where that came from. */
@Serializable
data class SyncTourChoice(
    val hasCapabilityState: Boolean = false,
    val requiredFeatures: Set<LibraryPreparationFeature> = emptySet(),
    val enhancedFeatures: Set<LibraryPreparationFeature> = emptySet(),
    val origin: LibraryPreparationOrigin = LibraryPreparationOrigin.DEFAULT,
    val schemaVersion: Long = 0,
)

object SettingsJson {
    val json = Json { ignoreUnknownKeys = true }
}
