package motion;

/**
 * A keyframe table: points holds position, value, position, value... over a 0 to 100 timeline.
 * TourKeyframes2.keyframes() passes -1 and 0 for the two other arguments.
 */
public final class FloatKeyframes {
    public final float start;
    public final int mode;
    public final float[] points;

    public FloatKeyframes(float start, int mode, float[] points) {
        this.start = start;
        this.mode = mode;
        this.points = points;
    }
}
