/*
 * Adapts a ProxyStatus collector to receive UiPreferences, building one new ProxyStatus per
 * emitted value from its timer, time format, timeshift and live buffering fields and forwarding it
 * downstream; fields such as tmdbMetadataEnabled are not carried over.
 */
package com.jalvarix.zeroandroid.data.settings

import kotlinx.coroutines.flow.FlowCollector

internal class SettingsSnapshotFlow(
  private val upstream: FlowCollector<ProxyStatus>,
) : FlowCollector<UiPreferences> {
  override suspend fun emit(value: UiPreferences) {
    upstream.emit(
      ProxyStatus(
        sleepTimerDefaultMinutes = value.sleepTimerDefaultMinutes,
        idleStandbyTimerMinutes = value.idleStandbyTimerMinutes,
        appTimeFormat = value.appTimeFormat,
        timeshiftEnabled = value.timeshiftEnabled,
        timeshiftDepthMinutes = value.timeshiftDepthMinutes,
        liveBufferProfile = value.liveBufferProfile,
        liveCacheSize = value.liveCacheSize,
      ),
    )
  }
}
