/*
 * Immutable start and end pair in epoch seconds, with value equality and hashing.
 */
package app.epg;

public final class EpgTimeRange {
    public final long startEpochSeconds;
    public final long endEpochSeconds;

    /**
     * Nothing checks that start is before end, so an empty or reversed range is stored as given.
     */
    public EpgTimeRange(long startEpochSeconds, long endEpochSeconds) {
        this.startEpochSeconds = startEpochSeconds;
        this.endEpochSeconds = endEpochSeconds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EpgTimeRange)) {
            return false;
        }
        EpgTimeRange range = (EpgTimeRange) other;
        return startEpochSeconds == range.startEpochSeconds && endEpochSeconds == range.endEpochSeconds;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode XORs the high and low 32 bits of each value. A start of 0 and an end of 0
        // give 0 * 31 + 0 = 0.
        int result = Long.hashCode(startEpochSeconds) * 31;
        return Long.hashCode(endEpochSeconds) + result;
    }

    @Override
    public final String toString() {
        // Prints under the name VirtualEpgTimeRange.
        StringBuilder builder = androidx.compose.runtime.j_2.s(startEpochSeconds,
                "VirtualEpgTimeRange(startEpochSeconds=", ", endEpochSeconds=");
        return a2.a_2.n(endEpochSeconds, ")", builder);
    }
}
