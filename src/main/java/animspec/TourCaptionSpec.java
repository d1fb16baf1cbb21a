/*
 * Immutable set of seven float measurements, compared, hashed and printed by value. The
 * constructor checks nothing, so negative or NaN values are kept exactly as given.
 */
package animspec;

public final class TourCaptionSpec {
  public final float top;
  public final float chooseTop;
  public final float size;
  public final float line;
  public final float dot;
  public final float gap;
  public final float margin;

  public TourCaptionSpec(float top, float chooseTop, float size, float line, float dot, float gap,
      float margin) {
    this.top = top;
    this.chooseTop = chooseTop;
    this.size = size;
    this.line = line;
    this.dot = dot;
    this.gap = gap;
    this.margin = margin;
  }

  /**
   * Checks the fields one by one and stops at the first mismatch. Float.compare makes NaN equal to
   * itself and tells 0.0f apart from -0.0f.
   */
  @java.lang.Override
  public final boolean equals(java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof TourCaptionSpec)) {
      return false;
    }

    TourCaptionSpec that = (TourCaptionSpec) other;
    if (java.lang.Float.compare(top, that.top) != 0) {
      return false;
    }
    if (java.lang.Float.compare(chooseTop, that.chooseTop) != 0) {
      return false;
    }
    if (java.lang.Float.compare(size, that.size) != 0) {
      return false;
    }
    if (java.lang.Float.compare(line, that.line) != 0) {
      return false;
    }
    if (java.lang.Float.compare(dot, that.dot) != 0) {
      return false;
    }
    if (java.lang.Float.compare(gap, that.gap) != 0) {
      return false;
    }
    if (java.lang.Float.compare(margin, that.margin) != 0) {
      return false;
    }
    return true;
  }

  /**
   * Starts from 0 and, for each field in declaration order, multiplies by 31 and adds
   * Float.hashCode. This follows the same bitwise rule equals uses, so equal specs get equal
   * hashes.
   */
  @java.lang.Override
  public final int hashCode() {
    int result = 0;
    result = 31 * result + java.lang.Float.hashCode(top);
    result = 31 * result + java.lang.Float.hashCode(chooseTop);
    result = 31 * result + java.lang.Float.hashCode(size);
    result = 31 * result + java.lang.Float.hashCode(line);
    result = 31 * result + java.lang.Float.hashCode(dot);
    result = 31 * result + java.lang.Float.hashCode(gap);
    result = 31 * result + java.lang.Float.hashCode(margin);
    return result;
  }

  /**
   * The printed label starts with SyncTourCaptionSpec rather than the class name, so search log
   * output for that prefix.
   */
  @java.lang.Override
  public final java.lang.String toString() {
    return "SyncTourCaptionSpec(top=" + top + ", chooseTop=" + chooseTop + ", size=" + size + ", line=" + line + ", dot=" + dot + ", gap=" + gap + ", margin=" + margin + ")";
  }
}
