package app.data.model;

/**
 * The element indices 0 and 1 here must line up across the descriptor, a, b and c.
 */
public final class StoredM3uLargeListSerializer implements id.y_2 {
    public static final StoredM3uLargeListSerializer INSTANCE = new StoredM3uLargeListSerializer();
    private static final gd.f_2 descriptor;

    static {
        // Two elements; the count 2 must match the number of names registered below.
        id.r0_2 pluginGeneratedSerialDescriptor =
                new id.r0_2("com.jalvarix.zeroandroid.data.model.StoredM3uLargeList", INSTANCE, 2);
        // requestFingerprint is registered with false and xtreamLogin with true; only xtreamLogin
        // is skipped on write when null.
        pluginGeneratedSerialDescriptor.l("requestFingerprint", false);
        pluginGeneratedSerialDescriptor.l("xtreamLogin", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final void a(hd.d encoder, Object obj) {
        StoredM3uLargeList storedM3uLargeList = (StoredM3uLargeList) obj;
        gd.f_2 serialDescriptor = descriptor;
        hd.b_2 beginStructure = encoder.d(serialDescriptor);
        String requestFingerprint = storedM3uLargeList.requestFingerprint;
        StoredM3uXtreamLogin storedM3uXtreamLogin = storedM3uLargeList.xtreamLogin;
        beginStructure.y(serialDescriptor, 0, requestFingerprint);
        // A null login is not written unless beginStructure.E is true; when absent, decoding
        // leaves it null.
        if (beginStructure.E(serialDescriptor) || storedM3uXtreamLogin != null) {
            beginStructure.e(serialDescriptor, 1, StoredM3uXtreamLoginSerializer.INSTANCE, storedM3uXtreamLogin);
        }
        beginStructure.a(serialDescriptor);
    }

    @Override
    public final Object b(hd.c_2 decoder) {
        gd.f_2 serialDescriptor = descriptor;
        hd.a_2 beginStructure = decoder.d(serialDescriptor);
        String requestFingerprint = null;
        int reading = 1;
        // Bit n is set once element n has been read.
        int presentMask = 0;
        StoredM3uXtreamLogin storedM3uXtreamLogin = null;
        while (reading != 0) {
            int decodeElementIndex = beginStructure.k(serialDescriptor);
            if (decodeElementIndex == -1) {
                reading = 0;
            } else if (decodeElementIndex != 0) {
                if (decodeElementIndex != 1) {
                    // Any index other than -1, 0 or 1 aborts decoding with an exception carrying
                    // that index.
                    throw new ed.f_2(decodeElementIndex);
                }
                storedM3uXtreamLogin = (StoredM3uXtreamLogin) beginStructure.r(serialDescriptor, 1, StoredM3uXtreamLoginSerializer.INSTANCE, storedM3uXtreamLogin);
                presentMask |= 2;
            } else {
                requestFingerprint = beginStructure.t(serialDescriptor, 0);
                presentMask |= 1;
            }
        }
        beginStructure.a(serialDescriptor);
        // The mask tells the constructor which elements arrived; if only the fingerprint was read,
        // it is 1.
        return new StoredM3uLargeList(presentMask, requestFingerprint, storedM3uXtreamLogin);
    }

    @Override
    public final ed.b_2[] c() {
        // Array positions follow element indices: the string serializer for 0, then the login
        // serializer passed through fd.a_2.k for 1.
        return new ed.b_2[]{id.b1_2.a, fd.a_2.k(StoredM3uXtreamLoginSerializer.INSTANCE)};
    }

    @Override
    public final gd.f_2 d() {
        return descriptor;
    }
}
