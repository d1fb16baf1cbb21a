/*
 * Loads external metadata for one item by starting the details and credits requests at the same
 * time. Once details arrive, a first result without credits goes into the shared map, but only
 * while the item is still selected. The function then returns a second result that also carries
 * the first cast member's name.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.ui.performance.PerformanceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.ExternalMetadataLoader(
    container: AppContainer,
    selectedItem: Any?,
    spec: ItemSpec,
    itemId: String,
    tmdbId: Long,
    performanceConfig: PerformanceState,
    externalMetadataByItemId: MutableState<Map<String, ExternalMetadata>>,
): ExternalMetadata? {
    val metadataRepository = container.metadata
    val artwork = async(block = ExternalDetailsRequest(spec, metadataRepository, tmdbId, null))
    val loadedCredits = async(block = ExternalCreditsRequest(performanceConfig, spec, metadataRepository, tmdbId, null))
    // A failed details request gives null metadata instead of throwing.
    val metadata = artwork.await().getOrNull()
    val trailer = toExternalMetadata(metadata, null)
    // Publish the first result early if the item is still the selected one.
    if (
        trailer != null &&
        (selectedItem?.let { spec.keyOf(it) as String? } == itemId)
    ) {
        val old = externalMetadataByItemId.value
        // Building a new map replaces any earlier entry for itemId and gives observers of the
        // state a new value.
        externalMetadataByItemId.value = old + Pair(itemId, trailer)
    }
    // Failed credits fall back to an empty list, so topCast is null and the load still returns a
    // result.
    val people = loadedCredits.await().getOrDefault(emptyList())
    val topCast = people.firstOrNull()?.name
    val streaming = toExternalMetadata(metadata, creditsOf(topCast))
    return streaming
}
