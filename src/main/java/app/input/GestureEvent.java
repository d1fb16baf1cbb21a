/*
 * Immutable identity of one key gesture: key code, device, gesture id and down time.
 */
package app.input;

public final class GestureEvent {
    public final int keyCode;
    public final int deviceId;
    public final int gestureId;
    public final long downTimeMs;

    public GestureEvent(int keyCode,int deviceId, int gestureId, long downTimeMs) {
        this.keyCode = keyCode;
        this.deviceId = deviceId;
        this.gestureId = gestureId;
        this.downTimeMs = downTimeMs;
    }

    /**
     * Two gestures are equal only when all four fields match. A null argument fails the instanceof
     * test and returns false.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        else if (!(o instanceof GestureEvent)) return false;
        else {
            GestureEvent other = (GestureEvent)o;
            if (this.keyCode != other.keyCode) return false;
            else if (this.downTimeMs != other.downTimeMs) return false;
            else if (this.deviceId != other.deviceId) return false;
            else return this.gestureId == other.gestureId;
        }
    }
    /**
     * Folds the fields with multiplier 31 in the order keyCode, downTimeMs, deviceId, gestureId,
     * the same order equals checks them. Int overflow simply wraps.
     */
    public int hashCode() {
        return ((Integer.hashCode(this.keyCode) * 31 + Long.hashCode(this.downTimeMs)) * 31 + this.deviceId) * 31 + this.gestureId;
    }
    public String toString() {
        return "Gesture(keyCode=" + this.keyCode + ", downTimeMs=" + this.downTimeMs + ", deviceId=" + this.deviceId + ", gestureId=" + this.gestureId + ")";
    }
}
