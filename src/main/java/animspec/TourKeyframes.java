/*
 * Static keyframe tracks made once at class load through TourKeyframeBuilder.keyframes, with each
 * argument list alternating a point from 0 to 100 with its value.
 */
package animspec;

import motion.FloatKeyframes;

public abstract class TourKeyframes {
  public static final FloatKeyframes barSlideIn =
    TourKeyframeBuilder.keyframes(0f, 1f, 13f, 1f, 17f, 0f, 100f, 0f);
  /**
   * Mirrors barSlideIn over the same 13 to 17 window: one goes from 1 to 0 while the other goes
   * from 0 to 1, so the two sum to 1 at every listed point.
   */
  public static final FloatKeyframes barSlideOut =
    TourKeyframeBuilder.keyframes(0f, 0f, 13f, 0f, 17f, 1f, 100f, 1f);
  public static final FloatKeyframes barPulse =
    TourKeyframeBuilder.keyframes(0f, 0f, 13f, 0f, 16f, 1.3f, 19f, 1f, 100f, 1f);
  public static final FloatKeyframes tabSwitch =
    TourKeyframeBuilder.keyframes(0f, 0f, 40f, 0f, 44f, 1f, 62f, 1f, 66f, 0f, 100f, 0f);
  public static final FloatKeyframes tabFadeOut =
    TourKeyframeBuilder.keyframes(0f, 1f, 40f, 1f, 44f, 0f, 100f, 0f);
  public static final FloatKeyframes tabFadeIn =
    TourKeyframeBuilder.keyframes(0f, 0f, 65f, 0f, 69f, 1f, 100f, 1f);
  public static final FloatKeyframes tabHide =
    TourKeyframeBuilder.keyframes(0f, 1f, 65f, 1f, 69f, 0f, 100f, 0f);
  public static final FloatKeyframes sheetRise =
    TourKeyframeBuilder.keyframes(0f, 0f, 70f, 0f, 90f, 1f, 100f, 1f);
  /**
   * Together with sheetSettle and sheetExit, this track forms back-to-back 0-to-1 steps at 75-79,
   * 79-83 and 83-87.
   */
  public static final FloatKeyframes sheetDrop =
    TourKeyframeBuilder.keyframes(0f, 0f, 75f, 0f, 79f, 1f, 100f, 1f);
  public static final FloatKeyframes sheetSettle =
    TourKeyframeBuilder.keyframes(0f, 0f, 79f, 0f, 83f, 1f, 100f, 1f);
  public static final FloatKeyframes sheetExit =
    TourKeyframeBuilder.keyframes(0f, 0f, 83f, 0f, 87f, 1f, 100f, 1f);
}
