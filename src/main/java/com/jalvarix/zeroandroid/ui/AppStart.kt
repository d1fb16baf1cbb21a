package com.jalvarix.zeroandroid.ui

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.settings.LastChannelStartupMode
import com.jalvarix.zeroandroid.ui.screens.DelayedLaunchAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import model.AppState

/**
 * The app's start tasks, once the rail shows: ActionRunner marks the rail active, and once the app
 * has been up 1.5 s (once a process) DelayedLaunchAction plays the start-up channel through [play]
 * (its id and name, and whether it opens full screen). The live channel played last is kept for
 * the next start.
 */
@Composable
fun AppStartTasks(container: AppContainer, rail: RailController, play: (String, String?, Boolean) -> Unit) {
    val scope = rememberCoroutineScope()
    val resources = LocalContext.current.resources
    val startedAt = remember { SystemClock.uptimeMillis() }
    LaunchedEffect(Unit) {
        ActionRunner(rail, 0).invoke()
        if (!container.startTasksRan.compareAndSet(false, true)) return@LaunchedEffect
        val settings = container.settingsRepository.let { it.refresh(); it.settings.value }
        while (SystemClock.uptimeMillis() - startedAt < 1500L) delay(1500L - (SystemClock.uptimeMillis() - startedAt))
        DelayedLaunchAction(startedAt, scope, container, AppState(settings), { picked ->
            val (id, name) = picked as Pair<*, *>
            play(id as String, name as String?, settings.lastChannelStartupMode == LastChannelStartupMode.FULLSCREEN)
        }, resources).invoke()
    }
    LaunchedEffect(Unit) {
        container.playbackController.sessionState.map { it.request }
            .filter { it != null && it.type == "channel" }
            .distinctUntilChanged { a, b -> a?.id == b?.id }
            .collect { container.settingsRepository.setLastPlayedChannelId(it!!.id) }
    }
}
