/*
 * Wraps an UnavailableReason as a PlaybackEventReporter value, equal to another Unavailable only
 * when both hold the same reason reference.
 */
package app.data.model;

public final class Unavailable implements PlaybackEventReporter {
    public final UnavailableReason reason;

    public Unavailable(UnavailableReason unavailableReason) {
        this.reason = unavailableReason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Unavailable)) {
            return false;
        }
        return this.reason == ((Unavailable) obj).reason;
    }

    @Override
    public final int hashCode() {
        // Uses the reason's own hash, so reason must be non-null.
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Unavailable(reason=" + this.reason + ")";
    }
}
