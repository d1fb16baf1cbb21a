/*
 * Immutable snapshot of one remote key event. It holds the key code, action, repeat count, down
 * and event timestamps, the time it was sampled (nowMs), the device, a cancelled flag and a
 * gesture id. Helpers render the action as text and measure how far nowMs lies past eventTimeMs.
 * Equality covers all nine fields.
 */
package app.input;

public final class RemoteInputEvent {
    public final int keyCode;
    public final int action;
    public final int repeatCount;
    public final long downTimeMs;
    public final long eventTimeMs;
    public final long nowMs;
    public final int deviceId;
    public final boolean cancelled;
    public final int gestureId;

    public RemoteInputEvent(int keyCode, int action, int repeatCount, long downTimeMs, long eventTimeMs, long nowMs, int deviceId, boolean cancelled, int gestureId) {
        this.keyCode = keyCode;
        this.action = action;
        this.repeatCount = repeatCount;
        this.downTimeMs = downTimeMs;
        this.eventTimeMs = eventTimeMs;
        this.nowMs = nowMs;
        this.deviceId = deviceId;
        this.cancelled = cancelled;
        this.gestureId = gestureId;
    }

    /**
     * Maps action 0 (KeyEvent.ACTION_DOWN) to "down" and 1 (ACTION_UP) to "up". Any other value is
     * printed as its number, so 2 becomes "2".
     */
    public final String actionName() {
        int a = this.action;
        if (a == 0) {
            return "down";
        } else {
            return a != 1 ? String.valueOf(a) : "up";
        }
    }

    /**
     * Returns nowMs minus eventTimeMs, clamped at zero so an event stamped after nowMs never
     * yields a negative. For example, now 1050 and event 1000 give 50, while now 990 gives 0.
     */
    public final long latencyMs() {
        long diff = nowMs - eventTimeMs;
        return diff < 0L ? 0L : diff;
    }

    /**
     * nowMs is part of equality, so two samples of the same key event taken at different times are
     * unequal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        else if (!(o instanceof RemoteInputEvent)) return false;
        else {
            RemoteInputEvent other = (RemoteInputEvent)o;
            if (this.keyCode != other.keyCode) return false;
            else if (this.action != other.action) return false;
            else if (this.repeatCount != other.repeatCount) return false;
            else if (this.downTimeMs != other.downTimeMs) return false;
            else if (this.eventTimeMs != other.eventTimeMs) return false;
            else if (this.nowMs != other.nowMs) return false;
            else if (this.deviceId != other.deviceId) return false;
            else if (this.cancelled != other.cancelled) return false;
            else return this.gestureId == other.gestureId;
        }
    }

    public int hashCode() {
        return (((((((Integer.hashCode(this.keyCode) * 31 + this.action) * 31 + this.repeatCount) * 31 + Long.hashCode(this.downTimeMs)) * 31 + Long.hashCode(this.eventTimeMs)) * 31 + Long.hashCode(this.nowMs)) * 31 + this.deviceId) * 31 + Boolean.hashCode(this.cancelled)) * 31 + this.gestureId;
    }

    public String toString() {
        return "RemoteInputEvent(keyCode=" + this.keyCode + ", action=" + this.action + ", repeatCount=" + this.repeatCount + ", downTimeMs=" + this.downTimeMs + ", eventTimeMs=" + this.eventTimeMs + ", nowMs=" + this.nowMs + ", deviceId=" + this.deviceId + ", cancelled=" + this.cancelled + ", gestureId=" + this.gestureId + ")";
    }
}
