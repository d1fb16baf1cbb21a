package com.jalvarix.zeroandroid.data.lights;

/**
 * The smart-lights settings: whether the lights follow a playing channel, the light last chosen on
 * the lights screen, the brightness (percent), the lights driven and their colour. MappingLambda 17
 * toggles {@link #enabled} through copyWith, the data class's copy with a mask of the arguments left
 * at their current value.
 */
public final class LightConfig {
    public final boolean enabled;
    public final LightDevice device;
    public final int brightness;
    public final LightGroup group;
    public final LightColor color;

    public LightConfig(boolean enabled, LightDevice device, int brightness, LightGroup group, LightColor color) {
        this.enabled = enabled;
        this.device = device;
        this.brightness = brightness;
        this.group = group;
        this.color = color;
    }

    /** Bit n of mask (n = 0 for enabled) keeps the current value of the n-th field. */
    public static LightConfig copyWith(LightConfig c, boolean enabled, LightDevice device, int brightness, LightGroup group, LightColor color, int mask) {
        return new LightConfig(
            (mask & 1) != 0 ? c.enabled : enabled,
            (mask & 2) != 0 ? c.device : device,
            (mask & 4) != 0 ? c.brightness : brightness,
            (mask & 8) != 0 ? c.group : group,
            (mask & 16) != 0 ? c.color : color);
    }
}
