/*
 * Shows the recordings from the container's recording feed as a focusable list and hands each
 * row's actions to helpers. On opening, the screen reads the stored sources on the IO dispatcher
 * and builds a RecordingSourceCollector for each one. Play goes through playRecording, which hands
 * the file to the playback controller. Stop and Delete launch recordingStatusUpdater and
 * itemDeleteCoroutine on the IO dispatcher, from the screen's coroutine scope. RecordingRow builds
 * each row's buttons and its status line from the Recording alone.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.net.Uri
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.model.MediaItem
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.AuthState
import model.Recording
import model.RecordingStatus

/**
 * The "recordings" route: the recordings of AppContainer.recordingFeed, latest first, each with its
 * channel, time, status and size. OK on one plays it; its buttons stop it while it is scheduled or
 * recording, and delete it with its file.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun RecordingsScreen(container: AppContainer) {
    // The initial value is an empty list, so the empty message shows until the feed emits.
    val list by container.recordingFeed.recordings.collectAsState(emptyList())
    val scope = rememberCoroutineScope()
    // Remembered, so every Stop press gets the same ScreenState across recompositions.
    val state = remember { ScreenState(ScreenStateHolder(container)) }
    // On opening, each source's recordings are read again from what storage holds.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs this once while the screen stays composed. Only the DAO read
        // runs on IO; the collectors are built on the effect's own dispatcher.
        withContext(Dispatchers.IO) { container.contentDao.listSources() }.forEach { RecordingSourceCollector(container, AuthState.ProviderSource(it.id, it.kind)) }
    }
    val first = remember { FocusRequester() }
    // Focus entering the list goes to the first row's Play button. With no recordings no row holds
    // that requester, so the default focus search is used instead.
    LazyColumn(Modifier.focusProperties { enter = { if (list.isNotEmpty()) first else FocusRequester.Default } }.focusGroup()) {
        item { Text(stringResource(R.string.rail_recordings), color = Color.White, style = MaterialTheme.typography.headlineMedium) }
        if (list.isEmpty()) item { Text(stringResource(R.string.recordings_empty), color = SourceColors.muted) }
        // Keyed by id, so a row keeps its focus when the list reorders. Only the row equal to the
        // list's first gets the requester.
        items(list, key = { it.id }) { recording ->
            RecordingRow(recording, first.takeIf { recording == list.first() }, onPlay = { playRecording(container, recording) }, onStop = {
                scope.launch(Dispatchers.IO) { recordingStatusUpdater(state, recording) }
            }) { scope.launch(Dispatchers.IO) { itemDeleteCoroutine(container, recording) } }
        }
    }
}

/** Plays [recording]'s file on the player, as far as it is written. */
fun playRecording(container: AppContainer, recording: Recording) {
    val file = File(recording.filePath)
    // A missing path, a directory or a zero-length file returns without playing anything.
    if (!file.isFile || file.length() == 0L) return
    val item = MediaItem(id = "recording:" + recording.id, type = "recording", title = recording.title, url = Uri.fromFile(file).toString())
    // Plays on whichever backend the controller holds at that moment.
    container.playbackController.play(item, container.playbackController.backend.value)
}

@Composable
private fun RecordingRow(recording: Recording, requester: FocusRequester?, onPlay: () -> Unit, onStop: () -> Unit, onDelete: () -> Unit) {
    // Only scheduled or recording items get a Stop button.
    val active = recording.status == RecordingStatus.SCHEDULED || recording.status == RecordingStatus.RECORDING
    Column(Modifier.padding(top = 12.dp)) {
        Row {
            SourceButton(recording.title, onPlay, focusRequester = requester)
            if (active) SourceButton(stringResource(R.string.recordings_stop), onStop)
            SourceButton(stringResource(R.string.recordings_delete), onDelete)
        }
        // The when covers all five statuses, so a new status needs its own string here.
        val status = stringResource(
            when (recording.status) {
                RecordingStatus.SCHEDULED -> R.string.recording_status_scheduled
                RecordingStatus.RECORDING -> R.string.recording_status_recording
                RecordingStatus.DONE -> R.string.recording_status_done
                RecordingStatus.IDLE -> R.string.recording_status_idle
                RecordingStatus.FAILED -> R.string.recording_status_failed
            },
        )
        val clock = DateTimeFormatter.ofPattern("d MMM HH:mm").withZone(ZoneId.systemDefault())
        // The start shows the day, month and time; the end shows only the time, both in the
        // device's zone. A recording that crosses midnight shows no date for its end.
        val time = clock.format(Instant.ofEpochSecond(recording.startSeconds)) + "–" + DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(recording.endSeconds))
        // listOfNotNull drops a null channel or message. The size is left out when bytes is 0 or
        // less, and the rest is joined by dots.
        Text(
            listOfNotNull(recording.channelName, time, status, recording.message, formatBytes(recording.bytes).takeIf { recording.bytes > 0 }).joinToString("  ·  "),
            color = when (recording.status) {
                RecordingStatus.FAILED -> SourceColors.error
                RecordingStatus.DONE -> SourceColors.success
                else -> SourceColors.muted
            },
            fontSize = 15.sp,
        )
    }
}
