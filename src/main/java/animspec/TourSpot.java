/*
 * Immutable point with a size, compared, hashed and printed by value.
 */
package animspec;

public final class TourSpot {
  public final float x;
  public final float y;
  public final float size;

  public TourSpot(float x, float y, float size) {
    this.x = x;
    this.y = y;
    this.size = size;
  }

  /**
   * Matches only when x, y and size all agree under Float.compare, which treats NaN as equal to
   * NaN and 0.0f as unequal to -0.0f.
   */
  @java.lang.Override
  public final boolean equals(java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof TourSpot)) {
      return false;
    }

    TourSpot that = (TourSpot) other;
    if (java.lang.Float.compare(x, that.x) != 0) {
      return false;
    }
    if (java.lang.Float.compare(y, that.y) != 0) {
      return false;
    }
    if (java.lang.Float.compare(size, that.size) != 0) {
      return false;
    }
    return true;
  }

  /**
   * Works out to (hash(x) * 31 + hash(y)) * 31 + hash(size), using the same field order as equals.
   */
  @java.lang.Override
  public final int hashCode() {
    int result = 0;
    result = 31 * result + java.lang.Float.hashCode(x);
    result = 31 * result + java.lang.Float.hashCode(y);
    result = 31 * result + java.lang.Float.hashCode(size);
    return result;
  }

  @java.lang.Override
  public final java.lang.String toString() {
    return "SyncTourSpot(x=" + x + ", y=" + y + ", size=" + size + ")";
  }
}
