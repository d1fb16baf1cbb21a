package app.data.model;

/**
 * All five elements are registered with true and each is skipped on write when it holds its empty
 * value.
 */
public final class StoredPlaylistCacheSerializer implements id.y_2 {
    public static final StoredPlaylistCacheSerializer INSTANCE = new StoredPlaylistCacheSerializer();
    private static final gd.f_2 descriptor;

    static {
        id.r0_2 pluginGeneratedSerialDescriptor =
                new id.r0_2("com.jalvarix.zeroandroid.data.model.StoredPlaylistCache", INSTANCE, 5);
        pluginGeneratedSerialDescriptor.l("requestFingerprint", true);
        pluginGeneratedSerialDescriptor.l("eTag", true);
        pluginGeneratedSerialDescriptor.l("lastModified", true);
        pluginGeneratedSerialDescriptor.l("contentSha256", true);
        pluginGeneratedSerialDescriptor.l("liveChannelCount", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final void a(hd.d encoder, Object obj) {
        StoredPlaylistCache storedPlaylistCache = (StoredPlaylistCache) obj;
        gd.f_2 serialDescriptor = descriptor;
        hd.b_2 beginStructure = encoder.d(serialDescriptor);
        // Each string is written only when non-null or when beginStructure.E is true; a null
        // string stays absent.
        if (beginStructure.E(serialDescriptor) || storedPlaylistCache.requestFingerprint != null) {
            beginStructure.e(serialDescriptor, 0, id.b1_2.a, storedPlaylistCache.requestFingerprint);
        }
        if (beginStructure.E(serialDescriptor) || storedPlaylistCache.eTag != null) {
            beginStructure.e(serialDescriptor, 1, id.b1_2.a, storedPlaylistCache.eTag);
        }
        if (beginStructure.E(serialDescriptor) || storedPlaylistCache.lastModified != null) {
            beginStructure.e(serialDescriptor, 2, id.b1_2.a, storedPlaylistCache.lastModified);
        }
        if (beginStructure.E(serialDescriptor) || storedPlaylistCache.contentSha256 != null) {
            beginStructure.e(serialDescriptor, 3, id.b1_2.a, storedPlaylistCache.contentSha256);
        }
        // A count of 0 is not written, and decoding defaults it to 0, so an absent count and a
        // zero count read back the same.
        if (beginStructure.E(serialDescriptor) || storedPlaylistCache.liveChannelCount != 0) {
            beginStructure.w(4, storedPlaylistCache.liveChannelCount, serialDescriptor);
        }
        beginStructure.a(serialDescriptor);
    }

    @Override
    public final Object b(hd.c_2 decoder) {
        gd.f_2 serialDescriptor = descriptor;
        hd.a_2 beginStructure = decoder.d(serialDescriptor);
        int reading = 1;
        // Bit n is set once element n has been read.
        int presentMask = 0;
        String contentSha256 = null;
        String lastModified = null;
        String eTag = null;
        String requestFingerprint = null;
        // This starting value of 0 must match the value the encoder leaves out.
        int liveChannelCount = 0;
        while (reading != 0) {
            int decodeElementIndex = beginStructure.k(serialDescriptor);
            if (decodeElementIndex == -1) {
                reading = 0;
            } else if (decodeElementIndex == 0) {
                requestFingerprint = (String) beginStructure.r(serialDescriptor, 0, id.b1_2.a, requestFingerprint);
                presentMask |= 1;
            } else if (decodeElementIndex == 1) {
                eTag = (String) beginStructure.r(serialDescriptor, 1, id.b1_2.a, eTag);
                presentMask |= 2;
            } else if (decodeElementIndex == 2) {
                lastModified = (String) beginStructure.r(serialDescriptor, 2, id.b1_2.a, lastModified);
                presentMask |= 4;
            } else if (decodeElementIndex == 3) {
                contentSha256 = (String) beginStructure.r(serialDescriptor, 3, id.b1_2.a, contentSha256);
                presentMask |= 8;
            } else if (decodeElementIndex == 4) {
                liveChannelCount = beginStructure.D(serialDescriptor, 4);
                presentMask |= 16;
            } else {
                // Any index other than -1 or 0 to 4 aborts decoding with an exception carrying
                // that index.
                throw new ed.f_2(decodeElementIndex);
            }
        }
        beginStructure.a(serialDescriptor);
        // Constructor order is mask, count, then the four strings; for example, reading only eTag
        // and liveChannelCount gives mask 2 | 16 = 18.
        return new StoredPlaylistCache(presentMask, liveChannelCount, requestFingerprint, eTag, lastModified, contentSha256);
    }

    @Override
    public final ed.b_2[] c() {
        // The four locals all refer to the same string serializer instance.
        id.b1_2 fingerprintSerializer = id.b1_2.a;
        id.b1_2 eTagSerializer = id.b1_2.a;
        id.b1_2 lastModifiedSerializer = id.b1_2.a;
        id.b1_2 contentHashSerializer = id.b1_2.a;
        // The four strings are passed through fd.a_2.k in element order, then id.e0.a for the
        // count at index 4.
        return new ed.b_2[]{fd.a_2.k(fingerprintSerializer), fd.a_2.k(eTagSerializer), fd.a_2.k(lastModifiedSerializer), fd.a_2.k(contentHashSerializer), id.e0.a};
    }

    @Override
    public final gd.f_2 d() {
        return descriptor;
    }
}
