/*
 * Immutable holder of thirteen floats: position, radius, border, glyph size and stroke, outer
 * radius and stroke, ring growth and stroke, and label top, size and line. The constructor
 * resolves several values from a bitmask before storing them. Two stored fields, ringGrowth and
 * ringStroke, have no matching parameter at all. equals, hashCode and toString then cover all
 * thirteen stored fields in declaration order.
 */
package animspec;

import com.jalvarix.zeroandroid.data.entitlements.TextAppends;
import support.DataClassHelpers;

public final class OrbSpec {
    public final float x;
    public final float y;
    public final float radius;
    public final float border;
    public final float glyph;
    public final float glyphStroke;
    public final float outerRadius;
    public final float outerStroke;
    public final float ringGrowth;
    public final float ringStroke;
    public final float labelTop;
    public final float labelSize;
    public final float labelLine;

    /** Bits set in defaultMask replace the matching parameters with their default values. */
    public OrbSpec(float x, float y, float radius, float border, float glyph, float glyphStroke, float outerRadius, float outerStroke, float labelTop, float labelSize, float labelLine, int defaultMask) {
        // Only bits 64 through 4096 are tested, so bits below 64 change nothing and x, y, radius,
        // border, glyph and glyphStroke always come straight from the arguments. Example:
        // defaultMask 192 (64|128) zeroes outerRadius and outerStroke and keeps the other
        // arguments.
        float resolvedOuterRadius = (defaultMask & 64) != 0 ? 0.0f : outerRadius;
        float resolvedOuterStroke = (defaultMask & 128) != 0 ? 0.0f : outerStroke;
        // ringGrowth takes no argument: it is 1.7 normally and 1.55 when bit 256 is set.
        float resolvedRingGrowth = (defaultMask & 256) != 0 ? 1.55f : 1.7f;
        // ringStroke is 3 unless bit 512 is set, in which case it copies border. Example: border 2
        // with mask 512 gives ringStroke 2, and with mask 0 it gives 3.
        float resolvedRingStroke = (defaultMask & 512) != 0 ? border : (float) 3;
        // Bits 1024, 2048 and 4096 zero labelTop, labelSize and labelLine in turn. Example: mask
        // 3072 (1024|2048) zeroes labelTop and labelSize while labelLine keeps its argument.
        float resolvedLabelTop = (defaultMask & 1024) != 0 ? 0.0f : labelTop;
        float resolvedLabelSize = (defaultMask & 2048) != 0 ? 0.0f : labelSize;
        float resolvedLabelLine = (defaultMask & 4096) != 0 ? (float) 0 : labelLine;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.border = border;
        this.glyph = glyph;
        this.glyphStroke = glyphStroke;
        this.outerRadius = resolvedOuterRadius;
        this.outerStroke = resolvedOuterStroke;
        this.ringGrowth = resolvedRingGrowth;
        this.ringStroke = resolvedRingStroke;
        this.labelTop = resolvedLabelTop;
        this.labelSize = resolvedLabelSize;
        this.labelLine = resolvedLabelLine;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrbSpec)) {
            return false;
        }
        // The stored, already resolved values are compared. Two specs built from different
        // arguments are equal if their masks zero out the values that differ.
        OrbSpec other = (OrbSpec) o;
        if (Float.compare(x, other.x) != 0) {
            return false;
        }
        if (Float.compare(y, other.y) != 0) {
            return false;
        }
        if (Float.compare(radius, other.radius) != 0) {
            return false;
        }
        if (Float.compare(border, other.border) != 0) {
            return false;
        }
        if (Float.compare(glyph, other.glyph) != 0) {
            return false;
        }
        if (Float.compare(glyphStroke, other.glyphStroke) != 0) {
            return false;
        }
        if (Float.compare(outerRadius, other.outerRadius) != 0) {
            return false;
        }
        if (Float.compare(outerStroke, other.outerStroke) != 0) {
            return false;
        }
        if (Float.compare(ringGrowth, other.ringGrowth) != 0) {
            return false;
        }
        if (Float.compare(ringStroke, other.ringStroke) != 0) {
            return false;
        }
        if (Float.compare(labelTop, other.labelTop) != 0) {
            return false;
        }
        if (Float.compare(labelSize, other.labelSize) != 0) {
            return false;
        }
        return Float.compare(labelLine, other.labelLine) == 0;
    }

    @Override
    public final int hashCode() {
        // The thirteen-field chain takes x's hash times 31, folds in y through labelSize with
        // mixFloat, and adds labelLine's hash last. It mirrors equals field for field.
        int result = Float.hashCode(x) * 31;
        result = DataClassHelpers.mixFloat(y, result, 31);
        result = DataClassHelpers.mixFloat(radius, result, 31);
        result = DataClassHelpers.mixFloat(border, result, 31);
        result = DataClassHelpers.mixFloat(glyph, result, 31);
        result = DataClassHelpers.mixFloat(glyphStroke, result, 31);
        result = DataClassHelpers.mixFloat(outerRadius, result, 31);
        result = DataClassHelpers.mixFloat(outerStroke, result, 31);
        result = DataClassHelpers.mixFloat(ringGrowth, result, 31);
        result = DataClassHelpers.mixFloat(ringStroke, result, 31);
        result = DataClassHelpers.mixFloat(labelTop, result, 31);
        result = DataClassHelpers.mixFloat(labelSize, result, 31);
        return Float.hashCode(labelLine) + result;
    }

    @Override
    public final String toString() {
        // Prints the resolved values under the SyncTourOrbSpec label, including ringGrowth and
        // ringStroke, which callers never pass in.
        StringBuilder builder = DataClassHelpers.builderOf("SyncTourOrbSpec(x=", x, ", y=", y, ", radius=");
        TextAppends.appendPair(builder, radius, ", border=", border, ", glyph=");
        TextAppends.appendPair(builder, glyph, ", glyphStroke=", glyphStroke, ", outerRadius=");
        TextAppends.appendPair(builder, outerRadius, ", outerStroke=", outerStroke, ", ringGrowth=");
        TextAppends.appendPair(builder, ringGrowth, ", ringStroke=", ringStroke, ", labelTop=");
        TextAppends.appendPair(builder, labelTop, ", labelSize=", labelSize, ", labelLine=");
        return builder.append(labelLine).append(")").toString();
    }
}
