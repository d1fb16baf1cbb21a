/*
 * kotlinx.serialization serializer for StoredM3uXtreamLogin, holding three required strings in
 * index order: serverUrl, username and password. serialize writes them in that order. deserialize
 * accepts them in any order the decoder reports, tracks which arrived in a bit mask, and hands the
 * strings and mask to the StoredM3uXtreamLogin constructor. One descriptor, built at class load,
 * serves all methods.
 */
package app.data.model;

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

public final class StoredM3uXtreamLoginSerializer implements GeneratedSerializer {
    /**
     * INSTANCE precedes the static block because the descriptor constructor takes it.
     */
    public static final StoredM3uXtreamLoginSerializer INSTANCE = new StoredM3uXtreamLoginSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor =
                new PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.model.StoredM3uXtreamLogin", INSTANCE, 3);
        // The false flag marks all three elements as non-optional.
        pluginGeneratedSerialDescriptor.addElement("serverUrl", false);
        pluginGeneratedSerialDescriptor.addElement("username", false);
        pluginGeneratedSerialDescriptor.addElement("password", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        StoredM3uXtreamLogin storedM3uXtreamLogin = (StoredM3uXtreamLogin) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        // Each field goes through encodeStringElement, which takes a non-null String, so none of
        // the three may be null.
        beginStructure.encodeStringElement(serialDescriptor, 0, storedM3uXtreamLogin.serverUrl);
        beginStructure.encodeStringElement(serialDescriptor, 1, storedM3uXtreamLogin.username);
        beginStructure.encodeStringElement(serialDescriptor, 2, storedM3uXtreamLogin.password);
        beginStructure.endStructure(serialDescriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        int reading = 1;
        // Bit n is set once element n has been read.
        int presentMask = 0;
        String password = null;
        String username = null;
        String serverUrl = null;
        // Stops on index -1; any index other than 0, 1 or 2 throws UnknownFieldException.
        while (reading != 0) {
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            if (decodeElementIndex == -1) {
                reading = 0;
            } else if (decodeElementIndex == 0) {
                serverUrl = beginStructure.decodeStringElement(serialDescriptor, 0);
                presentMask |= 1;
            } else if (decodeElementIndex == 1) {
                username = beginStructure.decodeStringElement(serialDescriptor, 1);
                presentMask |= 2;
            } else if (decodeElementIndex == 2) {
                password = beginStructure.decodeStringElement(serialDescriptor, 2);
                presentMask |= 4;
            } else {
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // Constructor arguments are serverUrl, username, the mask, then password, which is not
        // element order. All three present give a mask of 1 plus 2 plus 4, that is 7; a missing
        // element leaves its string null and its bit clear.
        return new StoredM3uXtreamLogin(serverUrl, username, presentMask, password);
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // One StringSerializer instance fills all three slots, one per element.
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
