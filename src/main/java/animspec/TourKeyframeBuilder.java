package animspec;

import motion.FloatKeyframes;

/** Builds keyframe tables the way TourKeyframes2.keyframes does. */
public abstract class TourKeyframeBuilder {
    public static final FloatKeyframes keyframes(float... points) {
        return TourKeyframes2.keyframes(points);
    }
}
