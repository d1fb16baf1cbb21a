/*
 * Immutable decision record pairing a ComposeStates kind with a consumed flag, a reason string and
 * the event age in milliseconds. It has value-based equals, hashCode and toString over all four
 * fields.
 */
package app.input;

public final class RemoteConfirmDecision {
    public final ComposeStates kind;
    public final boolean consumed;
    public final String reason;
    public final long eventAgeMs;

    public RemoteConfirmDecision(ComposeStates kind, boolean consumed, String reason, long eventAgeMs) {
        this.kind = kind;
        this.consumed = consumed;
        this.reason = reason;
        this.eventAgeMs = eventAgeMs;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        else if (!(o instanceof RemoteConfirmDecision)) return false;
        else {
            RemoteConfirmDecision other = (RemoteConfirmDecision)o;
            // kind is compared with != (by identity), not with equals.
            if (this.kind != other.kind) return false;
            else if (this.consumed != other.consumed) return false;
            else if (!this.reason.equals(other.reason)) return false;
            else return this.eventAgeMs == other.eventAgeMs;
        }
    }
    public int hashCode() {
        return ((((this.kind.hashCode() * 31 + Boolean.hashCode(this.consumed)) * 31 + this.reason.hashCode()) * 31 + Long.hashCode(this.eventAgeMs)));
    }
    public String toString() {
        return "RemoteConfirmDecision(kind=" + this.kind + ", consumed=" + this.consumed + ", reason=" + this.reason + ", eventAgeMs=" + this.eventAgeMs + ")";
    }
}
