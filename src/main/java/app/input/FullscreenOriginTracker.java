package app.input;

import android.util.Log;
import android.view.KeyEvent;

public final class FullscreenOriginTracker {
    public FullscreenOrigin fullscreenOrigin;

    /**
     * Synchronized. Compares the inbound event to the recent fullscreen-origin signature.
     * If it matches, returns true (caller should consume); an up event also clears the slot.
     * An origin older than 5000 ms is cleared and does not match.
     */
    public synchronized boolean tryConsume(RemoteInputEvent event, String source) {
        // The local copy keeps the origin available for the log line after an up event clears the
        // field.
        FullscreenOrigin fo = fullscreenOrigin;
        if (fo == null) return false;

        // Exactly 5000 ms still matches. A negative age, when nowMs is before the record time,
        // also passes this check.
        long ageMs = event.nowMs - fo.recordedAtMs;
        if (ageMs > 5000L) {
            fullscreenOrigin = null;
            return false;
        }

        if (event.keyCode != fo.keyCode
            || event.downTimeMs != fo.downTimeMs
            || event.deviceId != fo.deviceId
            || event.gestureId != fo.gestureId) {
            return false;
        }

        // Down and repeat events leave the slot set, so the matching up event is consumed too.
        if (event.action == KeyEvent.ACTION_UP) {
            fullscreenOrigin = null;
        }

        String decision = "consume-fullscreen-origin";
        String msg = "source=" + source
            + " decision=" + decision
            + " origin=" + fo.origin
            + " key=" + event.keyCode
            + " action=" + event.actionName()
            + " repeat=" + event.repeatCount;
        // The message is written at info level, but only when DEBUG is enabled for the tag.
        if (Log.isLoggable("PlayerInputTrace", Log.DEBUG)) Log.i("PlayerInputTrace", msg);
        return true;
    }
}
