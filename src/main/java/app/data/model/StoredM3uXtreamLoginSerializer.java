package app.data.model;

/**
 * All three elements are strings and registered with false, so every one is written on each
 * encode.
 */
public final class StoredM3uXtreamLoginSerializer implements id.y_2 {
    public static final StoredM3uXtreamLoginSerializer INSTANCE = new StoredM3uXtreamLoginSerializer();
    private static final gd.f_2 descriptor;

    static {
        id.r0_2 pluginGeneratedSerialDescriptor =
                new id.r0_2("com.jalvarix.zeroandroid.data.model.StoredM3uXtreamLogin", INSTANCE, 3);
        pluginGeneratedSerialDescriptor.l("serverUrl", false);
        pluginGeneratedSerialDescriptor.l("username", false);
        pluginGeneratedSerialDescriptor.l("password", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final void a(hd.d encoder, Object obj) {
        StoredM3uXtreamLogin storedM3uXtreamLogin = (StoredM3uXtreamLogin) obj;
        gd.f_2 serialDescriptor = descriptor;
        hd.b_2 beginStructure = encoder.d(serialDescriptor);
        // Written in index order 0, 1, 2 with no null check around any field.
        beginStructure.y(serialDescriptor, 0, storedM3uXtreamLogin.serverUrl);
        beginStructure.y(serialDescriptor, 1, storedM3uXtreamLogin.username);
        beginStructure.y(serialDescriptor, 2, storedM3uXtreamLogin.password);
        beginStructure.a(serialDescriptor);
    }

    @Override
    public final Object b(hd.c_2 decoder) {
        gd.f_2 serialDescriptor = descriptor;
        hd.a_2 beginStructure = decoder.d(serialDescriptor);
        int reading = 1;
        // Bit n is set once element n has been read.
        int presentMask = 0;
        String password = null;
        String username = null;
        String serverUrl = null;
        while (reading != 0) {
            int decodeElementIndex = beginStructure.k(serialDescriptor);
            if (decodeElementIndex == -1) {
                reading = 0;
            } else if (decodeElementIndex == 0) {
                serverUrl = beginStructure.t(serialDescriptor, 0);
                presentMask |= 1;
            } else if (decodeElementIndex == 1) {
                username = beginStructure.t(serialDescriptor, 1);
                presentMask |= 2;
            } else if (decodeElementIndex == 2) {
                password = beginStructure.t(serialDescriptor, 2);
                presentMask |= 4;
            } else {
                // Any index other than -1, 0, 1 or 2 aborts decoding with an exception carrying
                // that index.
                throw new ed.f_2(decodeElementIndex);
            }
        }
        beginStructure.a(serialDescriptor);
        // Constructor order is serverUrl, username, mask, password, which is not the element
        // order.
        return new StoredM3uXtreamLogin(serverUrl, username, presentMask, password);
    }

    @Override
    public final ed.b_2[] c() {
        id.b1_2 stringSerializer = id.b1_2.a;
        // All three positions share the one string serializer instance.
        return new ed.b_2[]{stringSerializer, stringSerializer, stringSerializer};
    }

    @Override
    public final gd.f_2 d() {
        return descriptor;
    }
}
