package animspec;

/**
 * The activity indicator drawn on a device screen: position, size, count of marks, six sizes and
 * up to four bars. defaultMask marks the arguments that take their defaults (null or 0; bits 14,
 * 15 and 18 belong to parameters without a value here); every preset passes those defaults
 * itself, so the arguments are kept as given.
 */
public final class Indicator {
    public final float x;
    public final float y;
    public final float size;
    public final int count;
    public final float spacing;
    public final float cornerRadius;
    public final float lineHeight;
    public final float lineGap;
    public final float textSize;
    public final float textWidth;
    public final TourBar topBar;
    public final TourBar middleBar;
    public final TourBar sideBar;
    public final float barRadius;
    public final float originX;
    public final float originY;
    public final TourBar bottomBar;

    public Indicator(float x, float y, float size, int count, float spacing, float cornerRadius, float lineHeight,
            float lineGap, float textSize, float textWidth, TourBar topBar, TourBar middleBar, TourBar sideBar,
            float barRadius, float originX, float originY, TourBar bottomBar, int defaultMask) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.count = count;
        this.spacing = spacing;
        this.cornerRadius = cornerRadius;
        this.lineHeight = lineHeight;
        this.lineGap = lineGap;
        this.textSize = textSize;
        this.textWidth = textWidth;
        this.topBar = topBar;
        this.middleBar = middleBar;
        this.sideBar = sideBar;
        this.barRadius = barRadius;
        this.originX = originX;
        this.originY = originY;
        this.bottomBar = bottomBar;
    }
}
