package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.playback.ChannelLookup
import com.jalvarix.zeroandroid.playback.ChannelRepository
import com.jalvarix.zeroandroid.playback.ChannelSource
import kotlinx.coroutines.CoroutineScope
import model.AppState
import kotlin.coroutines.Continuation

/**
 * The start task DelayedLaunchAction launches once the app has been up a moment: with the setting
 * "Channel at start-up" on, the last channel played (while it is still in the catalog) goes to
 * [callback] as its id and name, which starts it as the setting's mode says. (The caller's
 * resources are not needed: the job shows no text of its own.)
 */
class DelayedLaunchJob(
    private val container: AppContainer,
    private val state: AppState,
    private val callback: (Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") resources: Resources,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val settings = state.settings
        val id = settings.lastPlayedChannelId?.takeIf { settings.playLastChannelOnAppStart } ?: return
        val channel = ChannelLookup(ChannelSource(ChannelRepository(container)), id).lookup() ?: return
        callback(channel.id to channel.name)
    }
}
