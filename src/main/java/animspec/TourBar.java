/*
 * Immutable holder of four floats, with equality, hashing and text form all by value, so two bars
 * with the same numbers compare equal.
 */
package animspec;

public final class TourBar {
  public final float dx;
  public final float dy;
  public final float width;
  public final float height;

  public TourBar(float dx, float dy, float width, float height) {
    this.dx = dx;
    this.dy = dy;
    this.width = width;
    this.height = height;
  }

  /**
   * Compares each field with Float.compare, so NaN matches NaN while 0.0f and -0.0f differ, unlike
   * with ==.
   */
  @java.lang.Override
  public final boolean equals(java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof TourBar)) {
      return false;
    }

    TourBar that = (TourBar) other;
    if (java.lang.Float.compare(dx, that.dx) != 0) {
      return false;
    }
    if (java.lang.Float.compare(dy, that.dy) != 0) {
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

  /**
   * Folds in each field's bit-pattern hash with the usual 31 multiplier, in the same order equals
   * checks them, so equal bars hash alike.
   */
  @java.lang.Override
  public final int hashCode() {
    int result = 0;
    result = 31 * result + java.lang.Float.hashCode(dx);
    result = 31 * result + java.lang.Float.hashCode(dy);
    result = 31 * result + java.lang.Float.hashCode(width);
    result = 31 * result + java.lang.Float.hashCode(height);
    return result;
  }

  @java.lang.Override
  public final java.lang.String toString() {
    return "SyncTourBar(dx=" + dx + ", dy=" + dy + ", width=" + width + ", height=" + height + ")";
  }
}
