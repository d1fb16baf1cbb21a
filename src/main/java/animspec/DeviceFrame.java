package animspec;

import java.util.List;

/**
 * One layout of the tour scene: frame size, orb, devices (drawn in list order), lighting, ground
 * and the optional label, caption and tag. defaultMask marks the arguments that take their
 * defaults (null); every preset passes the value it wants, so the arguments are kept as given.
 */
public final class DeviceFrame {
    public final float width;
    public final float height;
    public final OrbSpec orb;
    public final List<DeviceSpec> devices;
    public final Lighting lighting;
    public final GroundSpec ground;
    public final LabelSpec label;
    public final TourCaptionSpec caption;
    public final SyncTourTagSpec tag;
    public final float strokeScale;

    public DeviceFrame(float width, float height, OrbSpec orb, List<DeviceSpec> devices, Lighting lighting,
            GroundSpec ground, LabelSpec label, TourCaptionSpec caption, SyncTourTagSpec tag, float strokeScale,
            int defaultMask) {
        this.width = width;
        this.height = height;
        this.orb = orb;
        this.devices = devices;
        this.lighting = lighting;
        this.ground = ground;
        this.label = label;
        this.caption = caption;
        this.tag = tag;
        this.strokeScale = strokeScale;
    }
}
