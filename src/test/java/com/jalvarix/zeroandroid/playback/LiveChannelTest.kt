/*
 * Plays live channels from LocalMediaServer through PlaybackController's LibVLC engine under
 * Robolectric. One test checks that resuming a paused channel starts a new attempt. The other
 * checks that a channel whose stream ends is rolled over three times and then goes to Retrying.
 * JUnit makes a new instance per test, so each test gets its own activity and a controller with a
 * texture-view layout attached. Teardown releases it, drains the main looper and closes the
 * server.
 */
package com.jalvarix.zeroandroid.playback

import android.app.Activity
import android.os.Looper
import app.data.model.MediaItem
import com.jalvarix.zeroandroid.LocalMediaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.videolan.libvlc.util.VLCVideoLayout
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveChannelTest {
    private val server = LocalMediaServer()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val controller = PlaybackController(activity).also {
        val layout = VLCVideoLayout(activity)
        activity.setContentView(layout)
        it.libVlcPlayback.attach(layout, VideoSurfaceKind.TEXTURE_VIEW)
    }

    @After fun stop() {
        controller.release()
        drain()
        server.close()
    }

    private fun drain() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 400 rounds of 100 ms looper time plus 10 ms of sleep; the timeout message includes
        // the controller's status and message.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what: ${controller.state.value.status} ${controller.state.value.message}")
    }

    @Test fun resumingAPausedChannelTunesItAgain() {
        controller.play(MediaItem(id = "news", type = "channel", title = "Zero News", url = "${server.base}/live/news.ts"))
        waitFor("playing") { controller.state.value.isPlaying }
        // A live channel is expected to report itself as not seekable.
        assertFalse(controller.state.value.isSeekable)
        controller.pause()
        waitFor("paused") { controller.state.value.status == "Paused" }
        controller.resume()
        // Attempt id 2 shows resume started a second attempt rather than only unpausing the first.
        waitFor("the retune") { controller.attemptId == 2L && controller.state.value.isPlaying }
        // No program is left loading once the retune plays.
        assertEquals(null, controller.loadingProgram)
    }

    @Test fun aChannelWhoseStreamEndsIsRolledOverThenRecovered() {
        controller.play(MediaItem(id = "ending", type = "channel", title = "Ending", url = "${server.base}/live/ending.ts"))
        // Three roll-overs are counted first; the fourth end of the stream must lead to Retrying
        // instead.
        waitFor("three roll-overs") { controller.rolloverTimes.size == 3 }
        waitFor("recovery after the fourth end") { controller.state.value.status == "Retrying" }
    }
}
