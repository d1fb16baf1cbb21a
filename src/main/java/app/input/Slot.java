/*
 * Immutable triple of device id, key code and scan code with value equality, usable as a hash map
 * or set key.
 */
package app.input;

public final class Slot {
    public final int deviceId;
    public final int keyCode;
    public final int scanCode;

    public Slot(int deviceId, int keyCode, int scanCode) {
        this.deviceId = deviceId;
        this.keyCode = keyCode;
        this.scanCode = scanCode;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        else if (!(o instanceof Slot)) return false;
        else {
            Slot other = (Slot)o;
            if (this.deviceId != other.deviceId) return false;
            else if (this.keyCode != other.keyCode) return false;
            else return this.scanCode == other.scanCode;
        }
    }

    public int hashCode() {
        // Combines deviceId, keyCode and scanCode with multiplier 31 in that order. For example,
        // (1, 2, 3) gives (1*31+2)*31+3 = 1026.
        return (Integer.hashCode(this.deviceId) * 31 + this.keyCode) * 31 + this.scanCode;
    }

    public String toString() {
        return "Slot(deviceId=" + this.deviceId + ", keyCode=" + this.keyCode + ", scanCode=" + this.scanCode + ")";
    }
}
