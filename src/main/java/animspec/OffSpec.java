/*
 * Immutable holder for three floats (glyph, textSize, gap) with value equality: equals uses
 * Float.compare, hashCode chains the fields with multiplier 31, and toString prints them under the
 * SyncTourOffSpec label.
 */
package animspec;

import support.DataClassHelpers;

public final class OffSpec {
    public final float glyph;
    public final float textSize;
    public final float gap;

    public OffSpec(float glyph, float textSize, float gap) {
        this.glyph = glyph;
        this.textSize = textSize;
        this.gap = gap;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OffSpec)) {
            return false;
        }
        OffSpec other = (OffSpec) o;
        if (Float.compare(glyph, other.glyph) != 0) {
            return false;
        }
        if (Float.compare(textSize, other.textSize) != 0) {
            return false;
        }
        return Float.compare(gap, other.gap) == 0;
    }

    @Override
    public final int hashCode() {
        // The chain takes glyph's hash times 31, folds in textSize with mixFloat, and adds gap's
        // hash last, so specs that are equal under Float.compare get equal hashes.
        int result = Float.hashCode(glyph) * 31;
        result = DataClassHelpers.mixFloat(textSize, result, 31);
        return Float.hashCode(gap) + result;
    }

    @Override
    public final String toString() {
        return DataClassHelpers.builderOf("SyncTourOffSpec(glyph=", glyph, ", textSize=", textSize, ", gap=")
                .append(gap).append(")").toString();
    }
}
