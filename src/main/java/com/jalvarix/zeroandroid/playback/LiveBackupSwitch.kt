/*
 * Records one switch from a failed live channel to a backup, with its reason and elapsed-realtime
 * timestamp.
 */
package com.jalvarix.zeroandroid.playback

internal data class LiveBackupSwitch(
    val id: Long,
    val failedChannelId: String,
    val failedChannelName: String,
    val backupChannelId: String,
    val backupChannelName: String,
    val backupPlaylistName: String?,
    val atElapsedRealtimeMs: Long,
    val reason: SwitchReason
)
