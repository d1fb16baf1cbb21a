/*
 * Writes the primary and secondary enabled flags from the sync options to the local source with
 * that id.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.sync.SyncContentOptions

internal suspend fun SaveLocalSourceCoroutine(
    container: AppContainer,
    localSourceId: String,
    next: SyncContentOptions,
) = container.sourcesRepository.updateLocalSourceSync(localSourceId, next.primaryEnabled, next.secondaryEnabled)
