/*
 * Immutable rectangle given by its top-left corner and its size, with centre helpers and
 * value-based equality, hashing and text form.
 */
package animspec;

public final class TourRect {
  public final float left;
  public final float top;
  public final float width;
  public final float height;

  public TourRect(float left, float top, float width, float height) {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }

  /**
   * Adds half the width to left: left 10 with width 40 gives 30. Width is not checked, so a
   * negative width puts the centre to the left of left.
   */
  public final float centerX() {
    return left + width / 2f;
  }

  /**
   * Applies the same rule on the vertical axis: top 20 with height 6 gives 23.
   */
  public final float centerY() {
    return top + height / 2f;
  }

  /**
   * Using Float.compare on each field means a rect holding NaN still equals itself, while 0.0f and
   * -0.0f count as different.
   */
  @java.lang.Override
  public final boolean equals(java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof TourRect)) {
      return false;
    }

    TourRect that = (TourRect) other;
    if (java.lang.Float.compare(left, that.left) != 0) {
      return false;
    }
    if (java.lang.Float.compare(top, that.top) != 0) {
      return false;
    }
    if (java.lang.Float.compare(width, that.width) != 0) {
      return false;
    }
    if (java.lang.Float.compare(height, that.height) != 0) {
      return false;
    }
    return true;
  }

  @java.lang.Override
  public final int hashCode() {
    int result = 0;
    result = 31 * result + java.lang.Float.hashCode(left);
    result = 31 * result + java.lang.Float.hashCode(top);
    result = 31 * result + java.lang.Float.hashCode(width);
    result = 31 * result + java.lang.Float.hashCode(height);
    return result;
  }

  @java.lang.Override
  public final java.lang.String toString() {
    return "SyncTourRect(left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + ")";
  }
}
