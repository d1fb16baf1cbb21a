package animspec;

import com.jalvarix.zeroandroid.playback.dvr.LazyFactory;
import initializers.TourInitializer;
import threading.InitMode;

public abstract class TourDefaults {
    public static final Object defaults;

    static {
        InitMode mode = InitMode.NONE;
        // Only the lazy value built with TourInitializer(1) is kept. All four calls use
        // InitMode.NONE.
        defaults = LazyFactory.create(mode, new TourInitializer(1));
        LazyFactory.create(mode, new TourInitializer(2));
        LazyFactory.create(mode, new TourInitializer(3));
        LazyFactory.create(mode, new TourInitializer(4));
    }
}
