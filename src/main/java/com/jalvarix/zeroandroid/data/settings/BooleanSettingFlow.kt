/*
 * Adapts a collector of nullable Booleans to receive UiPreferences, forwarding only each value's
 * tmdbMetadataEnabled field downstream.
 */
package com.jalvarix.zeroandroid.data.settings

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanSettingFlow(
  private val upstream: FlowCollector<Boolean?>,
) : FlowCollector<UiPreferences> {
  override suspend fun emit(value: UiPreferences) {
    upstream.emit(value.tmdbMetadataEnabled)
  }
}
