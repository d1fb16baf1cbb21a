/*
 * Adapts a String collector to receive whole Preferences snapshots, passing each snapshot through
 * settings.read and forwarding the resulting string downstream.
 */
package com.jalvarix.zeroandroid.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceStringFlow(
  private val upstream: FlowCollector<String>,
  private val settings: SettingsStore,
) : FlowCollector<Preferences> {

  override suspend fun emit(value: Preferences) {
    upstream.emit(settings.read(value))
  }
}
