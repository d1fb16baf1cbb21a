/*
 * Toggles a recording's stored state: one that is recording is marked done, and any other status
 * is marked idle.
 */
package com.jalvarix.zeroandroid.ui.screens

import model.Recording
import model.RecordingStatus

suspend fun recordingStatusUpdater(state: ScreenState, recording: Recording) {
    val dao = state.holder.container.contentDao
    if (recording.status == RecordingStatus.RECORDING) {
        dao.markRecordingDone(recording.id)
    } else {
        dao.markRecordingIdle(recording.id)
    }
}
