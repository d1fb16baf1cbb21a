/*
 * Holds twelve fixed float measurements and gives them value-based equality, hashing and a text
 * form. equals compares the fields one by one with Float.compare, so two NaN values count as equal
 * while 0.0f and -0.0f do not. hashCode and toString walk the same twelve fields in declaration
 * order. All three methods must name the same fields for equal instances to hash and print alike.
 */
package animspec;

public final class SyncTourCodeSpec {
    public final float labelSize;
    public final float codeSize;
    public final float codeLine;
    public final float expiresSize;
    public final float waitingSize;
    public final float gap;
    public final float tick;
    public final float tickGlyph;
    public final float inSyncSize;
    public final float inSyncLine;
    public final float nextSize;
    public final float inSyncGap;

    /**
     * Stores each argument exactly as given with no range check, so negative, zero or NaN sizes
     * are kept as they are; the argument order matches the field order.
     */
    public SyncTourCodeSpec(float labelSize, float codeSize, float codeLine, float expiresSize, float waitingSize, float gap, float tick, float tickGlyph, float inSyncSize, float inSyncLine, float nextSize, float inSyncGap) {
        this.labelSize = labelSize;
        this.codeSize = codeSize;
        this.codeLine = codeLine;
        this.expiresSize = expiresSize;
        this.waitingSize = waitingSize;
        this.gap = gap;
        this.tick = tick;
        this.tickGlyph = tickGlyph;
        this.inSyncSize = inSyncSize;
        this.inSyncLine = inSyncLine;
        this.nextSize = nextSize;
        this.inSyncGap = inSyncGap;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false; because the class is final,
        // no subclass can make the comparison one-sided.
        if (!(obj instanceof SyncTourCodeSpec)) {
            return false;
        }
        SyncTourCodeSpec syncTourCodeSpec = (SyncTourCodeSpec) obj;
        // Float.compare is used rather than ==, so a NaN field equals a NaN field and the check
        // agrees with Float.hashCode below.
        if (Float.compare(this.labelSize, syncTourCodeSpec.labelSize) != 0) {
            return false;
        }
        if (Float.compare(this.codeSize, syncTourCodeSpec.codeSize) != 0) {
            return false;
        }
        if (Float.compare(this.codeLine, syncTourCodeSpec.codeLine) != 0) {
            return false;
        }
        if (Float.compare(this.expiresSize, syncTourCodeSpec.expiresSize) != 0) {
            return false;
        }
        if (Float.compare(this.waitingSize, syncTourCodeSpec.waitingSize) != 0) {
            return false;
        }
        if (Float.compare(this.gap, syncTourCodeSpec.gap) != 0) {
            return false;
        }
        if (Float.compare(this.tick, syncTourCodeSpec.tick) != 0) {
            return false;
        }
        if (Float.compare(this.tickGlyph, syncTourCodeSpec.tickGlyph) != 0) {
            return false;
        }
        if (Float.compare(this.inSyncSize, syncTourCodeSpec.inSyncSize) != 0) {
            return false;
        }
        if (Float.compare(this.inSyncLine, syncTourCodeSpec.inSyncLine) != 0) {
            return false;
        }
        if (Float.compare(this.nextSize, syncTourCodeSpec.nextSize) != 0) {
            return false;
        }
        // The last field decides the result once every earlier field has matched.
        return Float.compare(this.inSyncGap, syncTourCodeSpec.inSyncGap) == 0;
    }

    @Override
    public final int hashCode() {
        // Read the nesting from the inside out: labelSize's hash times 31 is the seed, codeSize is
        // folded in next, and so on outward, and inSyncGap's hash is added last; any field added
        // to equals must also join this chain.
        return Float.hashCode(this.inSyncGap) + a2.a_2.b(this.nextSize, a2.a_2.b(this.inSyncLine, a2.a_2.b(this.inSyncSize, a2.a_2.b(this.tickGlyph, a2.a_2.b(this.tick, a2.a_2.b(this.gap, a2.a_2.b(this.waitingSize, a2.a_2.b(this.expiresSize, a2.a_2.b(this.codeLine, a2.a_2.b(this.codeSize, Float.hashCode(this.labelSize) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // The builder starts with the class name and the first two fields; each helper call then
        // appends a value, a label, a value and the next label, so every call must end with the
        // label for the value that the next call writes first.
        StringBuilder builder = a2.a_2.w("SyncTourCodeSpec(labelSize=", this.labelSize, ", codeSize=", this.codeSize, ", codeLine=");
        com.jalvarix.zeroandroid.data.entitlements.EntitlementStore.appendFloats(builder, this.codeLine, ", expiresSize=", this.expiresSize, ", waitingSize=");
        com.jalvarix.zeroandroid.data.entitlements.EntitlementStore.appendFloats(builder, this.waitingSize, ", gap=", this.gap, ", tick=");
        com.jalvarix.zeroandroid.data.entitlements.EntitlementStore.appendFloats(builder, this.tick, ", tickGlyph=", this.tickGlyph, ", inSyncSize=");
        com.jalvarix.zeroandroid.data.entitlements.EntitlementStore.appendFloats(builder, this.inSyncSize, ", inSyncLine=", this.inSyncLine, ", nextSize=");
        // Writes the last two values and the closing parenthesis after the chained calls have
        // placed the ", nextSize=" label.
        return builder.append(this.nextSize).append(", inSyncGap=").append(this.inSyncGap).append(")").toString();
    }
}
