/*
 * Robolectric tests of three component effects, each launched on the main dispatcher and advanced
 * by idling the main looper. RepeatOnStartedEffect runs against a lifecycle moved by hand, and
 * DotIndicatorAnimation runs against the looper's clock. PlayMediaPairEffect plays a video and a
 * separate sound from a local media server, and both must show up among the player's tracks.
 */
package com.jalvarix.zeroandroid.ui.components

import android.os.Looper
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComponentEffectsTest {
    @Test fun stepReturnsToZeroEachTimeTheScreenStarts() {
        // The registry is built with this owner, so the test sets its state directly.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        fun moveTo(state: Lifecycle.State) {
            owner.lifecycle.currentState = state
            // Idling runs the coroutine work queued by the state change before the next assertion.
            shadowOf(Looper.getMainLooper()).idle()
        }
        val step = mutableIntStateOf(2)
        moveTo(Lifecycle.State.CREATED)
        val job = CoroutineScope(Dispatchers.Main).launch { RepeatOnStartedEffect(owner, step) }
        // While the lifecycle stays at CREATED, the effect leaves the step at 2.
        moveTo(Lifecycle.State.CREATED)
        assertEquals(2, step.intValue)
        moveTo(Lifecycle.State.STARTED)
        assertEquals(0, step.intValue)
        step.intValue = 3
        moveTo(Lifecycle.State.CREATED)
        // Each return to STARTED sets the step to 0 again, even after it was moved to 3.
        moveTo(Lifecycle.State.STARTED)
        assertEquals(0, step.intValue)
        job.cancel()
    }

    @Test fun theActiveDotMovesOnEvery600Ms() {
        val activeDot = mutableIntStateOf(0)
        val job = CoroutineScope(Dispatchers.Main).launch { DotIndicatorAnimation(activeDot) }
        val seen = (1..4).map {
            // Each 600 ms of looper time moves the dot once: from 0 it goes 1, 2, then wraps to 0
            // and on to 1, a cycle of three positions.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            activeDot.intValue
        }
        assertEquals(listOf(1, 2, 0, 1), seen)
        job.cancel()
    }

    @Test fun aVideoAndItsSeparateSoundPlayMergedOnMedia3() {
        com.jalvarix.zeroandroid.LocalMediaServer().use { server ->
            val owner = PlaybackOwner(org.robolectric.RuntimeEnvironment.getApplication())
            val shouldPlay = androidx.compose.runtime.mutableStateOf(true)
            // runBlocking waits for the effect to return, so the player exists before it is read.
            kotlinx.coroutines.runBlocking {
                PlayMediaPairEffect(androidx.compose.runtime.mutableStateOf("${server.base}/movie/film.ts"), owner,
                    androidx.compose.runtime.mutableStateOf("${server.base}/movie/chapters.mp3"), shouldPlay, androidx.compose.runtime.mutableStateOf({ _: Boolean -> }))
            }
            // The effect leaves its player on owner; checkNotNull fails the test if none was made.
            val player = checkNotNull(owner.player)
            // The MIME type of the first format in each track group.
            fun mimes() = player.currentTracks.groups.map { it.getTrackFormat(0).sampleMimeType }
            // Up to 200 polls, each a 10 ms sleep plus 50 ms of looper time, until an audio/mpeg
            // group appears.
            repeat(200) { if ("audio/mpeg" !in mimes()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } }
            org.junit.Assert.assertTrue(mimes().toString(), "audio/mpeg" in mimes() && "video/mpeg2" in mimes())
            // Playing the pair does not switch shouldPlay off.
            assertEquals(true, shouldPlay.value)
            owner.release()
        }
    }
}
