/*
 * Holds fixed keyframe tracks, each built once when the class loads by passing
 * TourKeyframeBuilder.keyframes an argument list that alternates a point rising from 0 to 100 with
 * the value at that point. The class is abstract and has only static fields, so code reads its
 * fields rather than creating instances.
 */
package animspec;

import motion.FloatKeyframes;

public abstract class TourBadgeKeyframes {
  public static final FloatKeyframes spotSlideIn =
    TourKeyframeBuilder.keyframes(0f, 1f, 70f, 1f, 74f, 0f, 100f, 0f);
  public static final FloatKeyframes spotSlideOut =
    TourKeyframeBuilder.keyframes(0f, 1f, 71f, 1f, 75f, 0f, 100f, 0f);
  public static final FloatKeyframes spotFade =
    TourKeyframeBuilder.keyframes(0f, 0f, 71f, 0f, 75f, 1f, 100f, 1f);
  /**
   * Lists 0 at 0 and 41, 1 at 44 and 72, then 0 at 75 and 100, so the value is 1 only inside the
   * 44 to 72 window.
   */
  public static final FloatKeyframes spotBlink =
    TourKeyframeBuilder.keyframes(0f, 0f, 41f, 0f, 44f, 1f, 72f, 1f, 75f, 0f, 100f, 0f);
  public static final FloatKeyframes spotPulse =
    TourKeyframeBuilder.keyframes(0f, 0.6f, 41f, 0.6f, 44f, 1f, 100f, 1f);
  public static final FloatKeyframes spotDrop =
    TourKeyframeBuilder.keyframes(0f, 0f, 73f, 0f, 88f, 1f, 100f, 1f);
  public static final FloatKeyframes spotFlash =
    TourKeyframeBuilder.keyframes(0f, 0f, 73f, 0f, 75f, 1f, 88f, 1f, 91f, 0f, 100f, 0f);
  public static final FloatKeyframes spotHalfFade =
    TourKeyframeBuilder.keyframes(0f, 1f, 88f, 1f, 91f, 0.5f, 100f, 0.5f);
  /**
   * This track's values span 16 down to -100, between 74 and 88, rather than the 0-to-1 range most
   * of the others use.
   */
  public static final FloatKeyframes spotBounce =
    TourKeyframeBuilder.keyframes(0f, 16f, 74f, 16f, 88f, -100f, 100f, -100f);
  public static final FloatKeyframes spotDip =
    TourKeyframeBuilder.keyframes(0f, 0f, 74f, 0f, 75f, 1f, 88f, 1f, 89f, 0f, 100f, 0f);
  public static final FloatKeyframes spotGrow =
    TourKeyframeBuilder.keyframes(0f, 0f, 88f, 0f, 91f, 1.35f, 93f, 1f, 100f, 1f);
  public static final FloatKeyframes spotSettle =
    TourKeyframeBuilder.keyframes(0f, 0f, 91f, 0f, 94f, 1.25f, 96f, 1f, 100f, 1f);
}
