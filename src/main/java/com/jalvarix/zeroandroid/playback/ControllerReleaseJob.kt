package com.jalvarix.zeroandroid.playback

import kotlinx.coroutines.sync.withLock
import androidx.media3.session.MediaController

class ControllerReleaseJob(
    private val owner: PlaybackController,
    private val controller: MediaController
) {
    suspend fun run(): Result<Unit> {
        val owner = this.owner
        // Clears the owner's reference under the mutex only if no newer controller has replaced
        // it.
        owner.controllerMutex.withLock {
            if (owner.controller === this.controller) {
                owner.controller = null
            }
        }
        val releasedController = this.controller
        // release runs outside the lock, and its failure is returned as a Result rather than thrown.
        return runCatching {
            releasedController.release()
        }
    }
}
