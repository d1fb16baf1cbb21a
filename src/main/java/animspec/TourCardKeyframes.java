/*
 * Static keyframe tracks, each made once at class load by TourKeyframeBuilder.keyframes from an
 * argument list that alternates a point from 0 to 100 with its value. Several tracks share
 * breakpoints: one group changes around 18 and 38, another around 46 and 64.
 */
package animspec;

import motion.FloatKeyframes;

public abstract class TourCardKeyframes {
  public static final FloatKeyframes captionRise =
    TourKeyframeBuilder.keyframes(0f, 0.3f, 10f, 0.3f, 18f, 1.7f, 100f, 1.7f);
  /**
   * Goes from 0 at 10 to 0.6 at 11 and is back to 0 by 18, a brief spike inside the same 10 to 18
   * window where captionRise climbs from 0.3 to 1.7.
   */
  public static final FloatKeyframes captionDip =
    TourKeyframeBuilder.keyframes(0f, 0f, 10f, 0f, 11f, 0.6f, 18f, 0f, 100f, 0f);
  /**
   * Has the same 0, 1.35, 1 overshoot shape as captionMove and captionGrow, placed at 13 to 19
   * instead of 66 to 72 or 70 to 76.
   */
  public static final FloatKeyframes captionZoom =
    TourKeyframeBuilder.keyframes(0f, 0f, 13f, 0f, 16f, 1.35f, 19f, 1f, 100f, 1f);
  public static final FloatKeyframes captionMove =
    TourKeyframeBuilder.keyframes(0f, 0f, 66f, 0f, 69f, 1.35f, 72f, 1f, 100f, 1f);
  public static final FloatKeyframes captionReveal =
    TourKeyframeBuilder.keyframes(0f, 0f, 18f, 0f, 38f, 1f, 100f, 1f);
  public static final FloatKeyframes captionBlink =
    TourKeyframeBuilder.keyframes(0f, 0f, 18f, 0f, 21f, 1f, 38f, 1f, 42f, 0f, 100f, 0f);
  /**
   * Unlike captionBlink, this track never reaches 0: it starts at 0.5, holds 1 between 21 and 38,
   * and ends at 0.6.
   */
  public static final FloatKeyframes captionHalf =
    TourKeyframeBuilder.keyframes(0f, 0.5f, 18f, 0.5f, 21f, 1f, 38f, 1f, 42f, 0.6f, 100f, 0.6f);
  public static final FloatKeyframes captionLift =
    TourKeyframeBuilder.keyframes(0f, 0f, 46f, 0f, 64f, 1f, 100f, 1f);
  public static final FloatKeyframes captionPeek =
    TourKeyframeBuilder.keyframes(0f, 0f, 46f, 0f, 49f, 1f, 64f, 1f, 68f, 0f, 100f, 0f);
  public static final FloatKeyframes captionHalfLift =
    TourKeyframeBuilder.keyframes(0f, 0.6f, 46f, 0.6f, 49f, 1f, 64f, 1f, 68f, 0.5f, 100f, 0.5f);
  public static final FloatKeyframes captionRaise =
    TourKeyframeBuilder.keyframes(0f, 1f, 38f, 1f, 54f, 1.55f, 100f, 1.55f);
  public static final FloatKeyframes captionSink =
    TourKeyframeBuilder.keyframes(0f, 0f, 38f, 0f, 40f, 0.9f, 54f, 0f, 100f, 0f);
  /**
   * Values go from 16 at 19 to -100 at 38, and captionSpring repeats that span between 47 and 64.
   */
  public static final FloatKeyframes captionBounce =
    TourKeyframeBuilder.keyframes(0f, 16f, 19f, 16f, 38f, -100f, 100f, -100f);
  public static final FloatKeyframes captionFlick =
    TourKeyframeBuilder.keyframes(0f, 0f, 19f, 0f, 20f, 1f, 38f, 1f, 39f, 0f, 100f, 0f);
  public static final FloatKeyframes captionSpring =
    TourKeyframeBuilder.keyframes(0f, 16f, 47f, 16f, 64f, -100f, 100f, -100f);
  public static final FloatKeyframes captionFlash =
    TourKeyframeBuilder.keyframes(0f, 0f, 47f, 0f, 48f, 1f, 64f, 1f, 65f, 0f, 100f, 0f);
  public static final FloatKeyframes captionGrow =
    TourKeyframeBuilder.keyframes(0f, 0f, 70f, 0f, 73f, 1.25f, 76f, 1f, 100f, 1f);
}
