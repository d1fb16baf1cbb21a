/*
 * Evaluates a cubic Bezier curve from four control points and lets callers sample it either by raw
 * parameter or by progress. pointAt blends the control points with the cubic Bernstein weights.
 * pointAtProgress first reads a lazily built table of 49 cumulative values, uses binary search to
 * find which of 48 segments holds the target, and interpolates a parameter inside that segment
 * before calling pointAt. equals, hashCode and toString cover only the eight coordinates, never
 * the table.
 */
package animspec;

import kotlin.LazyKt;
import com.jalvarix.zeroandroid.ui.components.ComponentLambdas;

public final class SyncTourCurve {
    public final float x0;
    public final float y0;
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;
    public final float x3;
    public final float y3;
    /**
     * Kotlin Lazy created with LazyThreadSafetyMode.NONE, so building the table is not
     * synchronised and its first read should come from a single thread; it is not part of equality
     * or hashing.
     */
    public final Object lookupTable;

    public SyncTourCurve(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
        this.lookupTable = LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new ComponentLambdas(15, this));
    }

    // Cubic Bezier point at parameter t, packed as x in the high and y in the low 32 bits.
    public final long pointAt(float t) {
        // Worked check: t = 0 gives weights 1, 0, 0, 0 and returns (x0, y0), t = 1 returns (x3,
        // y3), and t = 0.5 gives weights 0.125, 0.375, 0.375, 0.125.
        float u = 1.0f - t;
        float b0 = u * u * u;
        float threeU = 3.0f * u;
        float b1 = u * threeU * t;
        float b2 = threeU * t * t;
        float b3 = t * t * t;
        float x = x3 * b3 + (x2 * b2 + (x1 * b1 + x0 * b0));
        float y = b3 * y3 + (b2 * y2 + (b1 * y1 + b0 * y0));
        // The int bits of y are masked to 32 bits so that sign extension of a negative int cannot
        // overwrite x in the high half.
        return (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 0xffffffffL;
    }

    // Maps a progress in [0, 1] to a curve point via the 48-segment cumulative lookup table.
    public final long pointAtProgress(float f) {
        // Entry 48 holds the final cumulative value; clamping f to [0, 1] means out-of-range
        // progress lands on the curve's start or end point.
        float target = ((float[]) ((kotlin.Lazy) this.lookupTable).getValue())[48] * kotlin.ranges.RangesKt.coerceIn(f, 0.0f, 1.0f);
        int low = 0;
        int high = 48;
        // Halving stops when low and high are adjacent, leaving segment low as the one whose start
        // value lies below the target, or segment 0 when the target is 0.
        while (high - low > 1) {
            int mid = (low + high) / 2;
            if (((float[]) ((kotlin.Lazy) this.lookupTable).getValue())[mid] < target) {
                low = mid;
            } else {
                high = mid;
            }
        }
        // A zero span, from two equal neighbouring entries, takes fraction 0 instead of dividing
        // by zero; for example low = 10 with the target halfway through the span gives t = 10.5 /
        // 48 = 0.21875.
        float span = ((float[]) ((kotlin.Lazy) this.lookupTable).getValue())[high] - ((float[]) ((kotlin.Lazy) this.lookupTable).getValue())[low];
        return pointAt((low + (span <= 0.0f ? 0.0f : (target - ((float[]) ((kotlin.Lazy) this.lookupTable).getValue())[low]) / span)) / ((float) 48));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncTourCurve)) {
            return false;
        }
        SyncTourCurve syncTourCurve = (SyncTourCurve) obj;
        if (Float.compare(this.x0, syncTourCurve.x0) != 0) {
            return false;
        }
        if (Float.compare(this.y0, syncTourCurve.y0) != 0) {
            return false;
        }
        if (Float.compare(this.x1, syncTourCurve.x1) != 0) {
            return false;
        }
        if (Float.compare(this.y1, syncTourCurve.y1) != 0) {
            return false;
        }
        if (Float.compare(this.x2, syncTourCurve.x2) != 0) {
            return false;
        }
        if (Float.compare(this.y2, syncTourCurve.y2) != 0) {
            return false;
        }
        if (Float.compare(this.x3, syncTourCurve.x3) != 0) {
            return false;
        }
        return Float.compare(this.y3, syncTourCurve.y3) == 0;
    }

    @Override
    public final int hashCode() {
        // Only the eight coordinates feed the hash, matching equals; the lookup table is left out
        // because it is derived from them.
        return Float.hashCode(this.y3) + a2.a_2.b(this.x3, a2.a_2.b(this.y2, a2.a_2.b(this.x2, a2.a_2.b(this.y1, a2.a_2.b(this.x1, a2.a_2.b(this.y0, Float.hashCode(this.x0) * 31, 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = a2.a_2.w("SyncTourCurve(x0=", this.x0, ", y0=", this.y0, ", x1=");
        com.jalvarix.zeroandroid.data.entitlements.EntitlementStore.appendFloats(builder, this.x1, ", y1=", this.y1, ", x2=");
        com.jalvarix.zeroandroid.data.entitlements.EntitlementStore.appendFloats(builder, this.x2, ", y2=", this.y2, ", x3=");
        return builder.append(this.x3).append(", y3=").append(this.y3).append(")").toString();
    }
}
