/*
 * Suspends the caller until the held teardown Deferred completes.
 */
package com.jalvarix.zeroandroid.playback

import kotlinx.coroutines.Deferred

class TeardownAwaiter(private val teardown: Deferred<Unit>) {
    suspend operator fun invoke() = teardown.await()
}
