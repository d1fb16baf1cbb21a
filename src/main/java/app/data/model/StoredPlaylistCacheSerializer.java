/*
 * kotlinx.serialization serializer for StoredPlaylistCache with five optional elements: four
 * nullable strings (requestFingerprint, eTag, lastModified and contentSha256) and an int,
 * liveChannelCount. serialize skips each element holding its default, null for the strings and 0
 * for the count, unless the encoder asks for defaults. deserialize reads elements in any order,
 * leaves absent strings null and an absent count at 0, and passes a presence mask with the values
 * to the StoredPlaylistCache constructor. The descriptor, built once at class load, fixes each
 * element's index for every method.
 */
package app.data.model;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.UnknownFieldException;

public final class StoredPlaylistCacheSerializer implements GeneratedSerializer {
    /**
     * INSTANCE is declared first because the static block passes it to the descriptor; reordering
     * would hand the descriptor null.
     */
    public static final StoredPlaylistCacheSerializer INSTANCE = new StoredPlaylistCacheSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor =
                new PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.model.StoredPlaylistCache", INSTANCE, 5);
        // The true flag marks every element as optional, so input may leave any of them out.
        pluginGeneratedSerialDescriptor.addElement("requestFingerprint", true);
        pluginGeneratedSerialDescriptor.addElement("eTag", true);
        pluginGeneratedSerialDescriptor.addElement("lastModified", true);
        pluginGeneratedSerialDescriptor.addElement("contentSha256", true);
        pluginGeneratedSerialDescriptor.addElement("liveChannelCount", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        StoredPlaylistCache storedPlaylistCache = (StoredPlaylistCache) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        // Each string is written only if it is non-null or shouldEncodeElementDefault is true for
        // its index, so a null string normally produces no element.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 0) || storedPlaylistCache.requestFingerprint != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, storedPlaylistCache.requestFingerprint);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 1) || storedPlaylistCache.eTag != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, storedPlaylistCache.eTag);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 2) || storedPlaylistCache.lastModified != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, storedPlaylistCache.lastModified);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 3) || storedPlaylistCache.contentSha256 != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, storedPlaylistCache.contentSha256);
        }
        // The count follows the same rule with 0 as the default: a count of 0 is skipped, while 12
        // is written as an int element.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 4) || storedPlaylistCache.liveChannelCount != 0) {
            beginStructure.encodeIntElement(serialDescriptor, 4, storedPlaylistCache.liveChannelCount);
        }
        beginStructure.endStructure(serialDescriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        int reading = 1;
        // Bit n is set once element n has been read.
        int presentMask = 0;
        String contentSha256 = null;
        String lastModified = null;
        String eTag = null;
        String requestFingerprint = null;
        // Starts at 0, the same default the encoder skips, so a skipped count reads back as 0.
        int liveChannelCount = 0;
        // Loops until decodeElementIndex returns -1. Indices 0 to 3 read nullable strings, index 4
        // reads an int, and any other index throws UnknownFieldException.
        while (reading != 0) {
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            if (decodeElementIndex == -1) {
                reading = 0;
            } else if (decodeElementIndex == 0) {
                // The value decoded so far is passed as previousValue.
                requestFingerprint = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, requestFingerprint);
                presentMask |= 1;
            } else if (decodeElementIndex == 1) {
                eTag = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, eTag);
                presentMask |= 2;
            } else if (decodeElementIndex == 2) {
                lastModified = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, lastModified);
                presentMask |= 4;
            } else if (decodeElementIndex == 3) {
                contentSha256 = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, contentSha256);
                presentMask |= 8;
            } else if (decodeElementIndex == 4) {
                liveChannelCount = beginStructure.decodeIntElement(serialDescriptor, 4);
                // Bit 16 marks the count, so input holding only eTag and liveChannelCount yields a
                // mask of 2 plus 16, that is 18.
                presentMask |= 16;
            } else {
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // Argument order differs from element order: the mask, then the count, then the four
        // strings in index order.
        return new StoredPlaylistCache(presentMask, liveChannelCount, requestFingerprint, eTag, lastModified, contentSha256);
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer fingerprintSerializer = StringSerializer.INSTANCE;
        StringSerializer eTagSerializer = StringSerializer.INSTANCE;
        StringSerializer lastModifiedSerializer = StringSerializer.INSTANCE;
        StringSerializer contentHashSerializer = StringSerializer.INSTANCE;
        // The four strings are passed through fd.a_2.k in element order, then IntSerializer.INSTANCE for the
        // count at index 4.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(fingerprintSerializer), BuiltinSerializersKt.getNullable(eTagSerializer), BuiltinSerializersKt.getNullable(lastModifiedSerializer), BuiltinSerializersKt.getNullable(contentHashSerializer), IntSerializer.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
