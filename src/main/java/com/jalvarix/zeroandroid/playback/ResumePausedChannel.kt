/*
 * Retunes a paused live channel and resumes it in place when the retune does not recover. Before
 * resuming, it checks that the same channel and playback generation are still current. The loading
 * marker is cleared on every path except a RECOVERED result.
 */
package com.jalvarix.zeroandroid.playback

import android.util.Log

class ResumePausedChannel(
    private val controller: PlaybackController,
    private val loading: EpgProgram,
    private val paused: PausedLiveChannel,
    private val reason: String,
    private val resumeInPlace: (() -> Unit)?,
) {
    suspend fun invoke() {
        val result = try {
            controller.retuneLiveChannel(force = true)
        } catch (e: Throwable) {
            // A thrown retune still clears loading before the error propagates.
            controller.finishLoading(loading)
            throw e
        }

        // On RECOVERED, loading is left for the retune path to finish.
        if (result != LiveRetuneResult.RECOVERED) controller.finishLoading(loading)

        if (result == LiveRetuneResult.RECOVERED) return

        val current = controller.sessionState.value
        // Resuming is skipped if another channel was requested or playback moved to a newer
        // generation during the retune.
        if (current.request?.id == paused.channel.id && controller.playbackGeneration == paused.generation) {
            Log.w(
                "PlaybackControllerRepo",
                "Paused live channel was not tuned again ($result, $reason)",
            )
            resumeInPlace?.invoke()
        }
    }
}
