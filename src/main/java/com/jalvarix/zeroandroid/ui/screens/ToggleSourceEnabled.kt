/*
 * Writes the given enabled flag for one source through the shared source repository.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.AppContainer
import model.AuthState

internal suspend fun toggleSourceEnabled(
    container: AppContainer,
    source: AuthState.ProviderSource,
    enabled: Boolean,
) = container.sourceRepository.setSourceEnabled(source.id, enabled)
