/*
 * Bundles a live channel group, its version choice, the picked id if any, and cooling-down ids.
 */
package com.jalvarix.zeroandroid.playback

import com.jalvarix.zeroandroid.data.sources.LiveChannelGroup
import java.util.HashSet

data class LiveChannelVersionsSnapshot(
    val group: LiveChannelGroup,
    val choice: LiveChannelVersionChoice,
    val pickedChannelId: String?,
    val coolingDown: HashSet<String>,
)
