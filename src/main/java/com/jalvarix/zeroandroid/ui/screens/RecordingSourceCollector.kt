/*
 * Refreshes the container's recording feed for one provider source, passing only the source's id.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.AppContainer
import model.AuthState

internal suspend fun RecordingSourceCollector(
    container: AppContainer,
    source: AuthState.ProviderSource,
) {
    container.recordingFeed.refresh(source.id)
}
