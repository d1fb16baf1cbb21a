/*
 * More fixed curves built through TourKeyframes2.keyframes at class load. Read as position/value
 * pairs on a 0–100 scale, their values are not limited to 0 and 1. drop runs from 0.3 to 1.7,
 * nudge overshoots to 1.35 before settling at 1, and sink falls from 16 to -100 between 36 and 52.
 */
package animspec;

import motion.FloatKeyframes;

public abstract class TourMotionSpecs {
    public static final FloatKeyframes motionA = TourKeyframes2.keyframes(0f, 0f, 4f, 1f, 95f, 1f, 100f, 0f);
    /**
     * Unlike motionA, motionB holds 0 until 4 before rising and falls back to 0 by 94 rather than
     * 100.
     */
    public static final FloatKeyframes motionB = TourKeyframes2.keyframes(0f, 0f, 4f, 0f, 8f, 1f, 90f, 1f, 94f, 0f, 100f, 0f);
    public static final FloatKeyframes tiltIn = TourKeyframes2.keyframes(0f, 0f, 6f, 0f, 10f, 1f, 100f, 1f);
    public static final FloatKeyframes tiltOut = TourKeyframes2.keyframes(0f, 1f, 6f, 1f, 16f, 0f, 100f, 0f);
    public static final FloatKeyframes lift = TourKeyframes2.keyframes(0f, 1f, 16f, 1f, 19f, 1.2f, 22f, 1f, 100f, 1f);
    public static final FloatKeyframes drop = TourKeyframes2.keyframes(0f, 0.3f, 26f, 0.3f, 34f, 1.7f, 100f, 1.7f);
    public static final FloatKeyframes sway = TourKeyframes2.keyframes(0f, 0f, 26f, 0f, 27f, 0.6f, 34f, 0f, 100f, 0f);
    public static final FloatKeyframes nudge = TourKeyframes2.keyframes(0f, 0f, 29f, 0f, 32f, 1.35f, 35f, 1f, 100f, 1f);
    public static final FloatKeyframes slide = TourKeyframes2.keyframes(0f, 0f, 30f, 0f, 34f, 1f, 100f, 1f);
    public static final FloatKeyframes turn = TourKeyframes2.keyframes(0f, 1f, 52f, 1f, 55f, 1.3f, 58f, 1f, 100f, 1f);
    public static final FloatKeyframes shift = TourKeyframes2.keyframes(0f, 0f, 35f, 0f, 52f, 1f, 100f, 1f);
    public static final FloatKeyframes slant = TourKeyframes2.keyframes(0f, 0f, 35f, 0f, 38f, 1f, 100f, 1f);
    public static final FloatKeyframes drift = TourKeyframes2.keyframes(0f, 0.5f, 35f, 0.5f, 38f, 1f, 100f, 1f);
    public static final FloatKeyframes sink = TourKeyframes2.keyframes(0f, 16f, 36f, 16f, 52f, -100f, 100f, -100f);
    /**
     * spin jumps to 1 within one unit (36 to 37) and drops back between 52 and 53, giving a
     * near-step window.
     */
    public static final FloatKeyframes spin = TourKeyframes2.keyframes(0f, 0f, 36f, 0f, 37f, 1f, 52f, 1f, 53f, 0f, 100f, 0f);
    public static final FloatKeyframes rock = TourKeyframes2.keyframes(0f, 0f, 58f, 0f, 63f, 1f, 100f, 1f);
    public static final FloatKeyframes dip = TourKeyframes2.keyframes(0f, 1f, 58f, 1f, 63f, 0f, 100f, 0f);
}
