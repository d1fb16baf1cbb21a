/*
 * Shared keyframe curves, the helper that builds them, and computeProgress, which maps a clamped
 * scene progress onto a 9000 ms main run and an optional tail. Each phase array holds three curves
 * whose high windows, read as position/value pairs, hand over in turn across 0–100.
 */
package animspec;

import androidx.compose.animation.core.CubicBezierEasing;
import motion.FloatKeyframes;
import kotlin.ranges.RangesKt;

public abstract class TourKeyframes2 {
    public static final FloatKeyframes fullSpan = keyframes(0.0F, 0.0F, 3.0F, 1.0F, 96.0F, 1.0F, 100.0F, 0.0F);
    /**
     * The first curve falls to 0 by 40 just as the second starts rising at 39, and the second
     * falls by 68 as the third rises at 67, so neighbours overlap by one unit.
     */
    public static final FloatKeyframes[] phasesA = {keyframes(0.0F, 0.0F, 3.0F, 1.0F, 36.0F, 1.0F, 40.0F, 0.0F, 100.0F, 0.0F),
            keyframes(0.0F, 0.0F, 39.0F, 0.0F, 43.0F, 1.0F, 64.0F, 1.0F, 68.0F, 0.0F, 100.0F, 0.0F),
            keyframes(0.0F, 0.0F, 67.0F, 0.0F, 71.0F, 1.0F, 95.0F, 1.0F, 99.0F, 0.0F, 100.0F, 0.0F)};
    public static final FloatKeyframes[] phasesB = {keyframes(0.0F, 0.0F, 2.0F, 1.0F, 13.0F, 1.0F, 16.0F, 0.0F, 100.0F, 0.0F),
            keyframes(0.0F, 0.0F, 15.0F, 0.0F, 18.0F, 1.0F, 47.0F, 1.0F, 50.0F, 0.0F, 100.0F, 0.0F),
            keyframes(0.0F, 0.0F, 49.0F, 0.0F, 53.0F, 1.0F, 95.0F, 1.0F, 99.0F, 0.0F, 100.0F, 0.0F)};
    public static final FloatKeyframes[] phasesC = {keyframes(0.0F, 0.0F, 3.0F, 1.0F, 36.0F, 1.0F, 40.0F, 0.0F, 100.0F, 0.0F),
            keyframes(0.0F, 0.0F, 39.0F, 0.0F, 43.0F, 1.0F, 66.0F, 1.0F, 70.0F, 0.0F, 100.0F, 0.0F),
            keyframes(0.0F, 0.0F, 69.0F, 0.0F, 73.0F, 1.0F, 95.0F, 1.0F, 99.0F, 0.0F, 100.0F, 0.0F)};
    public static final FloatKeyframes[] phasesD = {keyframes(0.0F, 0.0F, 3.0F, 1.0F, 30.0F, 1.0F, 34.0F, 0.0F, 100.0F, 0.0F),
            keyframes(0.0F, 0.0F, 33.0F, 0.0F, 37.0F, 1.0F, 62.0F, 1.0F, 66.0F, 0.0F, 100.0F, 0.0F),
            keyframes(0.0F, 0.0F, 65.0F, 0.0F, 69.0F, 1.0F, 95.0F, 1.0F, 99.0F, 0.0F, 100.0F, 0.0F)};

    /** Splits the clamped progress into the first 9000 ms and the tail that follows it. */
    public static final TourProgress computeProgress(sync.SyncTourStage spec, boolean halved, float scenes, boolean paused) {
        float full = 1.0F;
        // Paused skips all other logic and gives full progress with no tail.
        if (paused) {
            return new TourProgress(1.0F, null);
        }
        CubicBezierEasing easing = TourEasing.easing;
        // Only CHANGE with halved set gets the 5000 ms tail (14000 total). With that tail, scenes
        // 0.8 gives 11200 ms: main 1 and tail 2200/5000 = 0.44. Scenes 0.5 gives 7000 ms: main
        // about 0.78 and tail null.
        float total = halved && spec == sync.SyncTourStage.CHANGE ? 14000.0F : 9000.0F;
        float ms = RangesKt.coerceIn(scenes, 0.0F, 1.0F) * total;
        if (!(ms < 9000.0F) && !(total <= 9000.0F)) {
            return new TourProgress(1.0F, (ms - 9000.0F) / (total - 9000.0F));
        }
        float fraction;
        return new TourProgress(!((fraction = ms / 9000.0F) > 1.0F) ? fraction : full, null);
    }

    public static final FloatKeyframes keyframes(float... points) {
        // Passes -1 and 0 as the first two FloatKeyframes arguments and forwards points unchanged.
        return new FloatKeyframes(-1.0F, 0, points);
    }
}
