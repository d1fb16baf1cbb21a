package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.model.MediaItem
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.sources.StorageSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Program

/** How a player feedback prompt reads: news of a recording, or an error. */
enum class FeedbackLevel { RECORDING, ERROR }

/** A prompt shown over the player for a while. */
data class FeedbackPrompt(val level: FeedbackLevel, val title: String, val message: String)

fun showPlayerFeedback(presentation: PlayerPresentation, level: FeedbackLevel, title: String, message: String) {
    presentation.feedback.value = FeedbackPrompt(level, title, message)
}

/** The storage line of a scheduled recording: its estimated size (when known) and the free space; null when the storage's size is unknown. */
fun formatStorageSummary(resources: Resources, snapshot: StorageSnapshot, expectedBytes: Long?): String? {
    if (snapshot.totalBytes <= 0L) return null
    val free = formatBytes(snapshot.freeBytes)
    return if (expectedBytes == null) resources.getString(R.string.recording_storage_free, free)
    else resources.getString(R.string.recording_storage_needed, formatBytes(expectedBytes), free)
}

internal fun formatBytes(bytes: Long): String {
    var value = bytes.toDouble()
    var unit = 0
    while (value >= 1000 && unit < 4) {
        value /= 1000
        unit++
    }
    return if (unit == 0) "$bytes B" else "%.1f %s".format(value, listOf("B", "KB", "MB", "GB", "TB")[unit])
}

/**
 * The player's record key: on a live channel it records the programme on air (with no guide for
 * the channel, its next hour) through RecordingFeedbackJob, which shows what the scheduler said.
 * True when the key was the record key.
 */
fun onRecordKey(event: KeyEvent, container: AppContainer, item: MediaItem, presentation: PlayerPresentation, scope: CoroutineScope): Boolean {
    if (event.keyCode != KeyEvent.KEYCODE_MEDIA_RECORD) return false
    if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0 && item.kind.equals("channel", true)) {
        scope.launch {
            val channel = container.channelDao.firstChannel(item.id) ?: return@launch
            val now = System.currentTimeMillis() / 1000
            val onAir = withContext(Dispatchers.IO) {
                channel.guideId?.let { key -> container.contentDao.programmes(channel.sourceId, now, now + 1).firstOrNull { it.channelKey == key } }
            }
            val program = onAir?.let { Program(it.title, it.startSeconds, it.endSeconds, it.description) } ?: Program(channel.name, now, now + 3600)
            RecordingFeedbackJob(PlayerHostScope(PlayerEnvironment(container.context, container)), channel.id, program, presentation).run()
        }
    }
    return true
}

/** The player's feedback prompt, shown for six seconds. */
@Composable
fun PlayerFeedbackBanner(presentation: PlayerPresentation, modifier: Modifier) {
    val prompt = presentation.feedback.value ?: return
    LaunchedEffect(prompt) {
        delay(6_000)
        if (presentation.feedback.value == prompt) presentation.feedback.value = null
    }
    val background = if (prompt.level == FeedbackLevel.ERROR) Color(0xE6A33A3A) else Color(0xE62E5C9A)
    Column(modifier.padding(24.dp).background(background, RoundedCornerShape(8.dp)).padding(horizontal = 16.dp, vertical = 10.dp)) {
        Text(prompt.title, color = Color.White, fontSize = 20.sp)
        Text(prompt.message, color = Color.White, fontSize = 16.sp)
    }
}
