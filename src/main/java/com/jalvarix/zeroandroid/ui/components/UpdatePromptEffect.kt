/*
 * Collects updateEvents into an UpdateEventCollector built from the UI context, the updater and
 * the states for the available and dismissed update.
 */
package com.jalvarix.zeroandroid.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.updater.SelfUpdater

suspend fun UpdatePromptEffect(
    uiCopyContext: Context,
    repository: SelfUpdater,
    availableUpdate: MutableState<ReleaseUpdate?>,
    dismissedVersionCode: MutableState<Int?>,
) {
    updateEvents.collect(
        UpdateEventCollector(uiCopyContext, repository, availableUpdate, dismissedVersionCode),
    )
}
