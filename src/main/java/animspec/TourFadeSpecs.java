/*
 * Fixed keyframe curves built once at class load, nearly all through TourKeyframes2.keyframes.
 * Read as position/value pairs on a 0–100 scale, most switch between two levels within a few
 * units. For example, fadeIn holds 1 until 49 and reaches 0 by 53, while fadeOut rises from 0 at
 * 50 to 1 at 60.
 */
package animspec;

import motion.FloatKeyframes;

public abstract class TourFadeSpecs {
    public static final FloatKeyframes fadeIn = TourKeyframes2.keyframes(0f, 1f, 49f, 1f, 53f, 0f, 100f, 0f);
    public static final FloatKeyframes fadeOut = TourKeyframes2.keyframes(0f, 0f, 50f, 0f, 60f, 1f, 100f, 1f);
    /**
     * pulse alone calls the FloatKeyframes constructor directly, passing 16f and 9 where
     * keyframes() passes -1 and 0.
     */
    public static final FloatKeyframes pulse = new FloatKeyframes(16f, 9, new float[]{0f, 0f, 16f, 0f, 40f, 1f, 100f, 1f});
    public static final FloatKeyframes blink = TourKeyframes2.keyframes(0f, 0f, 15f, 0f, 17f, 1f, 100f, 1f);
    public static final FloatKeyframes hold = TourKeyframes2.keyframes(0f, 0f, 40f, 0f, 44f, 1f, 100f, 1f);
    public static final FloatKeyframes dim = TourKeyframes2.keyframes(0f, 1f, 40f, 1f, 44f, 0f, 100f, 0f);
    /**
     * swell dips briefly from 1 to 0.92 at 47 and is back at 1 by 50.
     */
    public static final FloatKeyframes swell = TourKeyframes2.keyframes(0f, 1f, 45f, 1f, 47f, 0.92f, 50f, 1f, 100f, 1f);
    public static final FloatKeyframes flash = TourKeyframes2.keyframes(0f, 0f, 45f, 0f, 50f, 0.5f, 58f, 1f, 100f, 1f);
    public static final FloatKeyframes settle = TourKeyframes2.keyframes(0f, 0f, 45f, 0f, 50f, 0.4f, 58f, 0f, 100f, 0f);
    public static final FloatKeyframes bounce = TourKeyframes2.keyframes(0f, 1f, 58f, 1f, 74f, 1.55f, 100f, 1.55f);
    public static final FloatKeyframes dip = TourKeyframes2.keyframes(0f, 0f, 58f, 0f, 60f, 0.9f, 74f, 0f, 100f, 0f);
    public static final FloatKeyframes glow = TourKeyframes2.keyframes(0f, 1f, 61f, 1f, 64f, 0f, 100f, 0f);
    public static final FloatKeyframes pop = TourKeyframes2.keyframes(0f, 0f, 62f, 0f, 66f, 1f, 100f, 1f);
    public static final FloatKeyframes wobble = TourKeyframes2.keyframes(0f, 0.85f, 62f, 0.85f, 66f, 1f, 100f, 1f);
    public static final FloatKeyframes bump = TourKeyframes2.keyframes(0f, 0f, 66f, 0f, 69f, 1.25f, 72f, 1f, 100f, 1f);
}
