/*
 * Suspends until the navigator reports the given channel as showing, then returns true.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first
import app.data.model.ScreenConfig

suspend fun channelCollector(navigator: Navigator, channel: ScreenConfig): Boolean =
    snapshotFlow { navigator.isShowing(channel) }.first { it }
