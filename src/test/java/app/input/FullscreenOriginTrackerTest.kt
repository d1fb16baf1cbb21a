/*
 * Drives FullscreenOriginTracker with DPAD_CENTER events under Robolectric. Only events of the
 * gesture held in its origin are swallowed, and only for five seconds.
 */
package app.input

import android.view.KeyEvent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullscreenOriginTrackerTest {
    private fun event(action: Int, nowMs: Long, downTimeMs: Long = 100) =
        RemoteInputEvent(KeyEvent.KEYCODE_DPAD_CENTER, action, 0, downTimeMs, nowMs, nowMs, 1, false, 7)

    private fun origin() = FullscreenOrigin(1_000, KeyEvent.KEYCODE_DPAD_CENTER, 100, 1, 7, "live")

    @Test fun swallowsTheRestOfTheGestureThatOpenedFullscreenForFiveSeconds() {
        val tracker = FullscreenOriginTracker()
        tracker.fullscreenOrigin = origin()
        // A down time of 900 instead of the origin's 100 marks another gesture, so the event
        // passes through.
        assertFalse(tracker.tryConsume(event(KeyEvent.ACTION_DOWN, 1_200, downTimeMs = 900), "test"))
        assertTrue(tracker.tryConsume(event(KeyEvent.ACTION_DOWN, 1_200), "test"))
        assertTrue(tracker.tryConsume(event(KeyEvent.ACTION_UP, 6_000), "test"))
        assertFalse(tracker.tryConsume(event(KeyEvent.ACTION_UP, 6_000), "test"))

        tracker.fullscreenOrigin = origin()
        // At 6001 ms, more than 5000 ms after the origin's 1000, the event passes and the origin
        // is cleared.
        assertFalse(tracker.tryConsume(event(KeyEvent.ACTION_DOWN, 6_001), "test"))
        assertNull(tracker.fullscreenOrigin)
    }
}
