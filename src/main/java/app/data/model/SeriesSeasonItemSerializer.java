package app.data.model;

import java.util.List;

/**
 * Serializes Season; its four elements are registered with false and are written unconditionally.
 */
public final class SeriesSeasonItemSerializer implements id.y_2 {
    public static final SeriesSeasonItemSerializer INSTANCE = new SeriesSeasonItemSerializer();
    private static final gd.f_2 descriptor;

    static {
        id.r0_2 pluginGeneratedSerialDescriptor =
                new id.r0_2("com.jalvarix.zeroandroid.data.model.SeriesSeasonItem", INSTANCE, 4);
        pluginGeneratedSerialDescriptor.l("id", false);
        pluginGeneratedSerialDescriptor.l("name", false);
        pluginGeneratedSerialDescriptor.l("seasonNumber", false);
        pluginGeneratedSerialDescriptor.l("episodes", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final void a(hd.d encoder, Object obj) {
        Season season = (Season) obj;
        gd.f_2 serialDescriptor = descriptor;
        hd.b_2 beginStructure = encoder.d(serialDescriptor);
        // Element 3 uses the serializer held in Season.lazySerializers[3], fetched with getValue
        // on every call.
        ac.h_2[] lazySerializers = Season.lazySerializers;
        beginStructure.y(serialDescriptor, 0, season.id);
        beginStructure.y(serialDescriptor, 1, season.name);
        // Unlike elements 0, 1 and 3, seasonNumber is an Integer and goes through e with id.e0.a.
        beginStructure.e(serialDescriptor, 2, id.e0.a, season.seasonNumber);
        beginStructure.q(serialDescriptor, 3, (ed.b_2) lazySerializers[3].getValue(), season.episodes);
        beginStructure.a(serialDescriptor);
    }

    @Override
    public final Object b(hd.c_2 decoder) {
        gd.f_2 serialDescriptor = descriptor;
        hd.a_2 beginStructure = decoder.d(serialDescriptor);
        ac.h_2[] lazySerializers = Season.lazySerializers;
        // Bit n is set once element n has been read.
        int presentMask = 0;
        int reading = 1;
        // This local holds the element named "id".
        String seasonId = null;
        String name = null;
        Integer seasonNumber = null;
        List episodes = null;
        while (reading != 0) {
            int decodeElementIndex = beginStructure.k(serialDescriptor);
            if (decodeElementIndex == -1) {
                reading = 0;
            } else if (decodeElementIndex == 0) {
                seasonId = beginStructure.t(serialDescriptor, 0);
                presentMask |= 1;
            } else if (decodeElementIndex == 1) {
                name = beginStructure.t(serialDescriptor, 1);
                presentMask |= 2;
            } else if (decodeElementIndex == 2) {
                seasonNumber = (Integer) beginStructure.r(serialDescriptor, 2, id.e0.a, seasonNumber);
                presentMask |= 4;
            } else if (decodeElementIndex == 3) {
                episodes = (List) beginStructure.o(serialDescriptor, 3, (ed.a_2) lazySerializers[3].getValue(), episodes);
                presentMask |= 8;
            } else {
                // Any index other than -1 or 0 to 3 aborts decoding with an exception carrying
                // that index.
                throw new ed.f_2(decodeElementIndex);
            }
        }
        beginStructure.a(serialDescriptor);
        // If id, name and episodes are read but not seasonNumber, the mask is 1 + 2 + 8 = 11.
        return new Season(presentMask, seasonId, name, seasonNumber, episodes);
    }

    @Override
    public final ed.b_2[] c() {
        ac.h_2[] lazySerializers = Season.lazySerializers;
        // Array positions follow element indices, with the lazily held episodes serializer last.
        return new ed.b_2[]{id.b1_2.a, id.b1_2.a, fd.a_2.k(id.e0.a), (ed.b_2) lazySerializers[3].getValue()};
    }

    @Override
    public final gd.f_2 d() {
        return descriptor;
    }
}
