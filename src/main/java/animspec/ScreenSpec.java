package animspec;

import java.util.List;

/**
 * What a device screen shows: a flag, sixteen sizes, the widths of its rows and four more sizes.
 * defaultMask marks the arguments that take their defaults (null or 0; bit 22 belongs to a
 * parameter without a value here); every preset passes those defaults itself, so the arguments
 * are kept as given.
 */
public final class ScreenSpec {
    public final boolean enabled;
    public final float[] sizes;
    public final List<Float> rowWidths;
    public final float[] extraSizes;

    public ScreenSpec(boolean enabled, float s0, float s1, float s2, float s3, float s4, float s5, float s6, float s7,
            float s8, float s9, float s10, float s11, float s12, float s13, float s14, float s15,
            List<Float> rowWidths, float e0, float e1, float e2, float e3, int defaultMask) {
        this.enabled = enabled;
        this.sizes = new float[] {s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15};
        this.rowWidths = rowWidths;
        this.extraSizes = new float[] {e0, e1, e2, e3};
    }
}
