/*
 * Immutable bundle of layout numbers for a card: a TourRect for its bounds, a TourSpot, a list of
 * widths, many floats and one flag. Equality, hashing and text form are all by value. They
 * delegate to TourRect, TourSpot and List for the nested parts and use Float.compare or
 * Float.hashCode for each float. The constructor only stores its arguments, so any range check is
 * left to whoever builds the spec.
 */
package animspec;

public final class TourCardSpec {
  /**
   * Compared through TourRect.equals, so two specs holding equal but separate rect objects still
   * match.
   */
  public final @org.jetbrains.annotations.NotNull TourRect card;
  public final float cardRadius;
  public final float nameX;
  public final float nameY;
  public final float nameSize;
  public final float typeX;
  public final float typeY;
  public final float typeSize;
  public final float typePadX;
  public final float typePadY;
  public final float loginX;
  public final float loginY;
  public final float loginSize;
  public final float loginLine;
  public final float loginGap;
  public final boolean loginLabels;
  public final float maskY;
  public final float maskHeight;
  public final float maskGap;
  /**
   * Stored as the very list passed in, not a copy. If the caller changes that list later, this
   * spec's equals and hashCode change too, which can lose the spec inside a HashSet or as a
   * HashMap key.
   */
  public final @org.jetbrains.annotations.NotNull java.util.List<java.lang.Float> maskWidths;
  public final @org.jetbrains.annotations.NotNull TourSpot lock;
  public final float lockGlyph;

  /**
   * Takes 22 arguments in field order. Because most of them are floats, swapping two positions
   * still compiles, so the compiler will not catch it; match arguments to parameter names with
   * care.
   */
  public TourCardSpec(@org.jetbrains.annotations.NotNull TourRect card, float cardRadius,
      float nameX, float nameY, float nameSize, float typeX, float typeY, float typeSize,
      float typePadX, float typePadY, float loginX, float loginY, float loginSize, float loginLine,
      float loginGap, boolean loginLabels, float maskY, float maskHeight, float maskGap,
      @org.jetbrains.annotations.NotNull java.util.List<java.lang.Float> maskWidths,
      @org.jetbrains.annotations.NotNull TourSpot lock, float lockGlyph) {
    this.card = card;
    this.cardRadius = cardRadius;
    this.nameX = nameX;
    this.nameY = nameY;
    this.nameSize = nameSize;
    this.typeX = typeX;
    this.typeY = typeY;
    this.typeSize = typeSize;
    this.typePadX = typePadX;
    this.typePadY = typePadY;
    this.loginX = loginX;
    this.loginY = loginY;
    this.loginSize = loginSize;
    this.loginLine = loginLine;
    this.loginGap = loginGap;
    this.loginLabels = loginLabels;
    this.maskY = maskY;
    this.maskHeight = maskHeight;
    this.maskGap = maskGap;
    this.maskWidths = maskWidths;
    this.lock = lock;
    this.lockGlyph = lockGlyph;
  }

  /**
   * Walks the fields in declaration order and returns false at the first difference. The boolean
   * uses !=, the list uses List.equals and each float uses Float.compare, so NaN matches NaN but
   * 0.0f and -0.0f do not.
   */
  @java.lang.Override
  public final boolean equals(java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof TourCardSpec)) {
      return false;
    }

    TourCardSpec that = (TourCardSpec) other;
    if (!this.card.equals(that.card)) {
      return false;
    }
    if (java.lang.Float.compare(cardRadius, that.cardRadius) != 0) {
      return false;
    }
    if (java.lang.Float.compare(nameX, that.nameX) != 0) {
      return false;
    }
    if (java.lang.Float.compare(nameY, that.nameY) != 0) {
      return false;
    }
    if (java.lang.Float.compare(nameSize, that.nameSize) != 0) {
      return false;
    }
    if (java.lang.Float.compare(typeX, that.typeX) != 0) {
      return false;
    }
    if (java.lang.Float.compare(typeY, that.typeY) != 0) {
      return false;
    }
    if (java.lang.Float.compare(typeSize, that.typeSize) != 0) {
      return false;
    }
    if (java.lang.Float.compare(typePadX, that.typePadX) != 0) {
      return false;
    }
    if (java.lang.Float.compare(typePadY, that.typePadY) != 0) {
      return false;
    }
    if (java.lang.Float.compare(loginX, that.loginX) != 0) {
      return false;
    }
    if (java.lang.Float.compare(loginY, that.loginY) != 0) {
      return false;
    }
    if (java.lang.Float.compare(loginSize, that.loginSize) != 0) {
      return false;
    }
    if (java.lang.Float.compare(loginLine, that.loginLine) != 0) {
      return false;
    }
    if (java.lang.Float.compare(loginGap, that.loginGap) != 0) {
      return false;
    }
    if (loginLabels != that.loginLabels) {
      return false;
    }
    if (java.lang.Float.compare(maskY, that.maskY) != 0) {
      return false;
    }
    if (java.lang.Float.compare(maskHeight, that.maskHeight) != 0) {
      return false;
    }
    if (java.lang.Float.compare(maskGap, that.maskGap) != 0) {
      return false;
    }
    // List.equals needs the same size and equal elements in the same order, so widths [2, 3] and
    // [3, 2] make two specs unequal.
    if (!this.maskWidths.equals(that.maskWidths)) {
      return false;
    }
    if (!this.lock.equals(that.lock)) {
      return false;
    }
    if (java.lang.Float.compare(lockGlyph, that.lockGlyph) != 0) {
      return false;
    }
    return true;
  }

  /**
   * Uses the same fields as equals in the same order, each folded in as result * 31 + hash, so
   * equal specs hash alike. A change to any field, including a single mask width, normally changes
   * the result.
   */
  @java.lang.Override
  public final int hashCode() {
    int result = 0;
    result = 31 * result + this.card.hashCode();
    result = 31 * result + java.lang.Float.hashCode(cardRadius);
    result = 31 * result + java.lang.Float.hashCode(nameX);
    result = 31 * result + java.lang.Float.hashCode(nameY);
    result = 31 * result + java.lang.Float.hashCode(nameSize);
    result = 31 * result + java.lang.Float.hashCode(typeX);
    result = 31 * result + java.lang.Float.hashCode(typeY);
    result = 31 * result + java.lang.Float.hashCode(typeSize);
    result = 31 * result + java.lang.Float.hashCode(typePadX);
    result = 31 * result + java.lang.Float.hashCode(typePadY);
    result = 31 * result + java.lang.Float.hashCode(loginX);
    result = 31 * result + java.lang.Float.hashCode(loginY);
    result = 31 * result + java.lang.Float.hashCode(loginSize);
    result = 31 * result + java.lang.Float.hashCode(loginLine);
    result = 31 * result + java.lang.Float.hashCode(loginGap);
    result = 31 * result + java.lang.Boolean.hashCode(loginLabels);
    result = 31 * result + java.lang.Float.hashCode(maskY);
    result = 31 * result + java.lang.Float.hashCode(maskHeight);
    result = 31 * result + java.lang.Float.hashCode(maskGap);
    result = 31 * result + this.maskWidths.hashCode();
    result = 31 * result + this.lock.hashCode();
    result = 31 * result + java.lang.Float.hashCode(lockGlyph);
    return result;
  }

  /**
   * Prints every field, nesting the text forms of card, lock and the width list; the label begins
   * with SyncTourCardSpec.
   */
  @java.lang.Override
  public final java.lang.String toString() {
    return "SyncTourCardSpec(card=" + card + ", cardRadius=" + cardRadius + ", nameX=" + nameX + ", nameY=" + nameY + ", nameSize=" + nameSize + ", typeX=" + typeX + ", typeY=" + typeY + ", typeSize=" + typeSize + ", typePadX=" + typePadX + ", typePadY=" + typePadY + ", loginX=" + loginX + ", loginY=" + loginY + ", loginSize=" + loginSize + ", loginLine=" + loginLine + ", loginGap=" + loginGap + ", loginLabels=" + loginLabels + ", maskY=" + maskY + ", maskHeight=" + maskHeight + ", maskGap=" + maskGap + ", maskWidths=" + maskWidths + ", lock=" + lock + ", lockGlyph=" + lockGlyph + ")";
  }
}
