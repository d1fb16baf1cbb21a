/*
 * Immutable value holder for ten label measurements: text top, size and line, chip padding, border
 * and rise, and tick size, glyph and gap. Values go straight from the constructor into final
 * fields. equals, hashCode and toString each walk all ten in declaration order, so instances built
 * from the same numbers compare equal and hash alike.
 */
package animspec;

import com.jalvarix.zeroandroid.data.entitlements.TextAppends;
import support.DataClassHelpers;

public final class LabelSpec {
    public final float top;
    public final float size;
    public final float line;
    public final float chipPadX;
    public final float chipPadY;
    public final float tick;
    public final float tickGlyph;
    public final float tickGap;
    public final float chipBorder;
    public final float chipRise;

    /**
     * Every value is stored as given; nothing checks sign, range or NaN.
     */
    public LabelSpec(float top, float size, float line, float chipPadX, float chipPadY, float tick, float tickGlyph, float tickGap, float chipBorder, float chipRise) {
        this.top = top;
        this.size = size;
        this.line = line;
        this.chipPadX = chipPadX;
        this.chipPadY = chipPadY;
        this.tick = tick;
        this.tickGlyph = tickGlyph;
        this.tickGap = tickGap;
        this.chipBorder = chipBorder;
        this.chipRise = chipRise;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LabelSpec)) {
            return false;
        }
        // Fields are compared in declaration order and the first mismatch returns false.
        // Float.compare makes NaN equal NaN and tells 0.0f from -0.0f, which == would not.
        LabelSpec other = (LabelSpec) o;
        if (Float.compare(top, other.top) != 0) {
            return false;
        }
        if (Float.compare(size, other.size) != 0) {
            return false;
        }
        if (Float.compare(line, other.line) != 0) {
            return false;
        }
        if (Float.compare(chipPadX, other.chipPadX) != 0) {
            return false;
        }
        if (Float.compare(chipPadY, other.chipPadY) != 0) {
            return false;
        }
        if (Float.compare(tick, other.tick) != 0) {
            return false;
        }
        if (Float.compare(tickGlyph, other.tickGlyph) != 0) {
            return false;
        }
        if (Float.compare(tickGap, other.tickGap) != 0) {
            return false;
        }
        if (Float.compare(chipBorder, other.chipBorder) != 0) {
            return false;
        }
        return Float.compare(chipRise, other.chipRise) == 0;
    }

    @Override
    public final int hashCode() {
        // The chain starts with top's hash times 31, then folds in size through chipBorder with
        // DataClassHelpers.mixFloat and multiplier 31, and adds chipRise's hash last with no
        // multiply. Any field added to equals needs a matching step here.
        int result = Float.hashCode(top) * 31;
        result = DataClassHelpers.mixFloat(size, result, 31);
        result = DataClassHelpers.mixFloat(line, result, 31);
        result = DataClassHelpers.mixFloat(chipPadX, result, 31);
        result = DataClassHelpers.mixFloat(chipPadY, result, 31);
        result = DataClassHelpers.mixFloat(tick, result, 31);
        result = DataClassHelpers.mixFloat(tickGlyph, result, 31);
        result = DataClassHelpers.mixFloat(tickGap, result, 31);
        result = DataClassHelpers.mixFloat(chipBorder, result, 31);
        return Float.hashCode(chipRise) + result;
    }

    @Override
    public final String toString() {
        // Text begins with SyncTourLabelSpec(. The label literals passed to builderOf, appendPair
        // and the trailing appends must stay in field order.
        StringBuilder builder = DataClassHelpers.builderOf("SyncTourLabelSpec(top=", top, ", size=", size, ", line=");
        TextAppends.appendPair(builder, line, ", chipPadX=", chipPadX, ", chipPadY=");
        TextAppends.appendPair(builder, chipPadY, ", tick=", tick, ", tickGlyph=");
        TextAppends.appendPair(builder, tickGlyph, ", tickGap=", tickGap, ", chipBorder=");
        return builder.append(chipBorder).append(", chipRise=").append(chipRise).append(")").toString();
    }
}
