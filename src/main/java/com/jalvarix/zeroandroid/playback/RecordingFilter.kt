package com.jalvarix.zeroandroid.playback

import model.Recording
import model.RecordingStatus

/** Which recordings a list of recordings to play takes: those of the given statuses. */
class RecordingFilter(private val statuses: Set<RecordingStatus>) {
    fun matches(recording: Recording): Boolean = recording.status in statuses
}
