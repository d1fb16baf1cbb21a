/*
 * Holds the playlist picker and multiview values read during render; only channelReorderLegend is
 * a State, so it yields its current value when read.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.State

data class LivePickerRenderState(
    val playlistPickerVisible: Boolean,
    val playlistEntries: List<PlaylistPickerSlotUi>,
    val selectedPlaylistSourceId: String?,
    val multiviewCurrentChannel: LiveChannelUi?,
    val multiviewSlots: List<MultiviewSlotUi>,
    val multiviewPendingReplaceSlotIndex: Int?,
    val channelReorderLegend: State<ChannelReorderLegendState?>,
)
