/*
 * Detaches the LibVLC player and releases it through teardownScope, waiting at most 8000 ms.
 * Meanwhile the player is parked in standbyPlayer, and the collected actions go to finishTeardown
 * on return.
 */
package com.jalvarix.zeroandroid.playback

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

suspend fun LibVlcPlayback.libVlcTeardownCoroutine(): Boolean {
        val actions = mutableListOf<TeardownAction>()
        // With no attached player, teardown finishes at once with no actions.
        val p = detachPlayer() ?: return finishTeardown(actions)
        standbyPlayer = p
        try {
            val gate = teardownDispatcher
            val started = SystemClock.elapsedRealtime()
            val job = teardownScope.async { teardownLibVlcPlayer(p, gate) }
            // Null means the wait timed out, and the still-pending job is handed to
            // abandonNativeTeardown.
            val result = withTimeoutOrNull(8000L) { job.await() }
            val elapsed = SystemClock.elapsedRealtime() - started
            if (result == null) {
                // Native teardown did not finish within the timeout.
                abandonNativeTeardown(p, gate, started, job)
            } else {
                actions += result.actions
                // Cleared only if still the same instance, so a player attached meanwhile is kept.
                if (result.released && player === p) player = null
                if (elapsed >= 1000L)
                    Log.w("LibVlcPlayback", "event=libvlc-native-teardown-slow elapsedMs=$elapsed")
            }
        } finally {
            // Clears standby only if it still holds this player.
            if (standbyPlayer === p) standbyPlayer = null
        }
        return finishTeardown(actions)
}
