package animspec;

/**
 * One device of the tour scene: its body, the connector curve to the orb and the optional parts
 * of each kind of device. defaultMask bit i marks parameter i as taking its default (null or 0);
 * every preset passes that default itself, so the arguments are kept as given.
 */
public final class DeviceSpec {
    public final DeviceType type;
    public final TourRect body;
    public final float cornerRadius;
    public final float bezel;
    public final float inset;
    public final SyncTourCurve curve;
    public final float anchorX;
    public final TourSpot light;
    public final TourSpot glow;
    public final TourRect stand;
    public final float standRadius;
    public final TourRect neck;
    public final TourRect foot;
    public final float footRadius;
    public final Indicator indicator;
    public final SyncTourCodeSpec code;
    public final TypingSpec typing;
    public final TourCardSpec card;
    public final ScreenSpec screen;
    public final OffSpec off;
    public final TourSpot badge;

    public DeviceSpec(DeviceType type, TourRect body, float cornerRadius, float bezel, float inset, SyncTourCurve curve,
            float anchorX, TourSpot light, TourSpot glow, TourRect stand, float standRadius, TourRect neck,
            TourRect foot, float footRadius, Indicator indicator, SyncTourCodeSpec code, TypingSpec typing,
            TourCardSpec card, ScreenSpec screen, OffSpec off, TourSpot badge, int defaultMask) {
        this.type = type;
        this.body = body;
        this.cornerRadius = cornerRadius;
        this.bezel = bezel;
        this.inset = inset;
        this.curve = curve;
        this.anchorX = anchorX;
        this.light = light;
        this.glow = glow;
        this.stand = stand;
        this.standRadius = standRadius;
        this.neck = neck;
        this.foot = foot;
        this.footRadius = footRadius;
        this.indicator = indicator;
        this.code = code;
        this.typing = typing;
        this.card = card;
        this.screen = screen;
        this.off = off;
        this.badge = badge;
    }
}
