/*
 * kotlinx.serialization serializer for StoredM3uLargeList with two elements: a required
 * requestFingerprint string at index 0, and an optional, nullable xtreamLogin at index 1 handled
 * by StoredM3uXtreamLoginSerializer. serialize omits a null login unless the encoder asks for
 * defaults. deserialize reads elements in any order and records which arrived in a bit mask passed
 * to the StoredM3uLargeList constructor.
 */
package app.data.model;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.UnknownFieldException;

public final class StoredM3uLargeListSerializer implements GeneratedSerializer {
    /**
     * INSTANCE is declared ahead of the static block because the descriptor constructor receives
     * it.
     */
    public static final StoredM3uLargeListSerializer INSTANCE = new StoredM3uLargeListSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor =
                new PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.model.StoredM3uLargeList", INSTANCE, 2);
        pluginGeneratedSerialDescriptor.addElement("requestFingerprint", false);
        // The true flag marks xtreamLogin as optional, so input may leave it out.
        pluginGeneratedSerialDescriptor.addElement("xtreamLogin", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        StoredM3uLargeList storedM3uLargeList = (StoredM3uLargeList) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        String requestFingerprint = storedM3uLargeList.requestFingerprint;
        StoredM3uXtreamLogin storedM3uXtreamLogin = storedM3uLargeList.xtreamLogin;
        beginStructure.encodeStringElement(serialDescriptor, 0, requestFingerprint);
        // The login is written when it is non-null or when shouldEncodeElementDefault is true for
        // index 1; otherwise a null login produces no element.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 1) || storedM3uXtreamLogin != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 1, StoredM3uXtreamLoginSerializer.INSTANCE, storedM3uXtreamLogin);
        }
        beginStructure.endStructure(serialDescriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        String requestFingerprint = null;
        int reading = 1;
        // Bit n is set once element n has been read.
        int presentMask = 0;
        StoredM3uXtreamLogin storedM3uXtreamLogin = null;
        // Loops until decodeElementIndex returns -1. Index 0 reads the fingerprint, index 1 reads
        // the login, and any other index throws UnknownFieldException.
        while (reading != 0) {
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            if (decodeElementIndex == -1) {
                reading = 0;
            } else if (decodeElementIndex != 0) {
                if (decodeElementIndex != 1) {
                    throw new UnknownFieldException(decodeElementIndex);
                }
                // The login decoded so far is passed as previousValue.
                storedM3uXtreamLogin = (StoredM3uXtreamLogin) beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, StoredM3uXtreamLoginSerializer.INSTANCE, storedM3uXtreamLogin);
                presentMask |= 2;
            } else {
                requestFingerprint = beginStructure.decodeStringElement(serialDescriptor, 0);
                presentMask |= 1;
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // With only the fingerprint present the mask is 1, and with both it is 3; the login stays
        // null when absent.
        return new StoredM3uLargeList(presentMask, requestFingerprint, storedM3uXtreamLogin);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Order matches the element indices, with the login serializer wrapped as nullable.
        return new KSerializer[]{StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StoredM3uXtreamLoginSerializer.INSTANCE)};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
