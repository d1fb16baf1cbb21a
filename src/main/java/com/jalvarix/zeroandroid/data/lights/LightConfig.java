package com.jalvarix.zeroandroid.data.lights;

/**
 * The smart-lights settings. MappingLambda 17 toggles {@link #enabled} through copyWith, the data
 * class's copy with a mask of the arguments left at their current value; the other four values are
 * carried over unread.
 */
public final class LightConfig {
    public final boolean enabled;
    public final Object device;
    public final int brightness;
    public final Object group;
    public final Object color;

    public LightConfig(boolean enabled, Object device, int brightness, Object group, Object color) {
        this.enabled = enabled;
        this.device = device;
        this.brightness = brightness;
        this.group = group;
        this.color = color;
    }

    /** Bit n of mask (n = 0 for enabled) keeps the current value of the n-th field. */
    public static LightConfig copyWith(LightConfig c, boolean enabled, Object device, int brightness, Object group, Object color, int mask) {
        return new LightConfig(
            (mask & 1) != 0 ? c.enabled : enabled,
            (mask & 2) != 0 ? c.device : device,
            (mask & 4) != 0 ? c.brightness : brightness,
            (mask & 8) != 0 ? c.group : group,
            (mask & 16) != 0 ? c.color : color);
    }
}
