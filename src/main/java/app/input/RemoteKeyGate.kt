package app.input

import android.os.SystemClock
import android.view.KeyEvent

/**
 * The remote's key events as the activity receives them: each becomes a [RemoteInputEvent]
 * numbered by gesture (a press, its repeats and its release share one gesture of one [Slot]), and
 * the rest of the gesture that opened fullscreen ([recordFullscreenOrigin]) is swallowed.
 */
class RemoteKeyGate {
    val origins = FullscreenOriginTracker()
    private val gestures = HashMap<Slot, GestureEvent>()
    private var lastGestureId = 0

    /** Whether [event] is the rest of the fullscreen-opening press ([DecisionKinds.CONSUME]) or goes on. */
    fun decide(event: KeyEvent, source: String): RemoteConfirmDecision {
        val input = eventOf(event)
        val consumed = origins.tryConsume(input, source)
        val kind = if (consumed) DecisionKinds.CONSUME else DecisionKinds.PASS_THROUGH
        return RemoteConfirmDecision(kind, consumed, if (consumed) "fullscreen-origin" else "none", input.latencyMs())
    }

    /** [event]'s press opened fullscreen from [origin]: its repeats and release are not for the player. */
    fun recordFullscreenOrigin(event: KeyEvent, origin: String) {
        val gesture = gestures[slotOf(event)] ?: return
        origins.fullscreenOrigin = FullscreenOrigin(SystemClock.uptimeMillis(), event.keyCode, event.downTime, event.deviceId, gesture.gestureId, origin)
    }

    private fun eventOf(event: KeyEvent): RemoteInputEvent {
        val slot = slotOf(event)
        var gesture = gestures[slot]
        if (gesture == null || gesture.downTimeMs != event.downTime || (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0)) {
            gesture = GestureEvent(event.keyCode, event.deviceId, ++lastGestureId, event.downTime)
            gestures[slot] = gesture
        }
        return RemoteInputEvent(
            event.keyCode, event.action, event.repeatCount, event.downTime, event.eventTime, SystemClock.uptimeMillis(),
            event.deviceId, event.isCanceled, gesture.gestureId,
        )
    }

    private fun slotOf(event: KeyEvent) = Slot(event.deviceId, event.keyCode, event.scanCode)
}
