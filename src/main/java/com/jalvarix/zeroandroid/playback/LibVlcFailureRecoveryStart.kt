/*
 * Bundles the item, stall reason, transition and start position (ms) for restarting after a
 * failure.
 */
package com.jalvarix.zeroandroid.playback

import app.data.model.MediaItem

data class LibVlcFailureRecoveryStart(
    val request: MediaItem,
    val recoveryFailure: StallReason,
    val transition: RecoveryTransition,
    val startPositionMs: Long,
)
