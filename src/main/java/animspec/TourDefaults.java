package animspec;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import ui.devicepreview.DeviceFrameFactory;

public abstract class TourDefaults {
    public static final Object defaults;

    static {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        // Only the lazy value built with DeviceFrameFactory(1) is kept. All four calls use
        // LazyThreadSafetyMode.NONE.
        defaults = LazyKt.lazy(mode, new DeviceFrameFactory(1));
        LazyKt.lazy(mode, new DeviceFrameFactory(2));
        LazyKt.lazy(mode, new DeviceFrameFactory(3));
        LazyKt.lazy(mode, new DeviceFrameFactory(4));
    }
}
