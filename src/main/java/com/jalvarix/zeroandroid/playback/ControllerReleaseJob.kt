package com.jalvarix.zeroandroid.playback

import kotlinx.coroutines.sync.withLock
import n5.z_2

class ControllerReleaseJob(
    private val owner: PlaybackController,
    private val controller: z_2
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
