/*
 * Immutable value holding the backup search request, exhaustion, backup channel, failed channels
 * and last switch.
 */
package com.jalvarix.zeroandroid.playback

internal data class LiveBackupStreamsState(
    val searchingRequestId: String?,
    val exhausted: ExhaustedState?,
    val backupChannelId: String?,
    val failedChannelIds: Set<String>,
    val lastSwitch: LiveBackupSwitch?,
)
