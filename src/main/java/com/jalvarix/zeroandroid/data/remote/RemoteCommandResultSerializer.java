/*
 * Encodes and decodes RemoteCommandResult through kotlinx.serialization with three optional
 * elements: code, revision and panel. serialize writes an element only when it differs from its
 * default (OK for code, null for the others) or when the format asks for defaults. deserialize
 * reads elements in whatever order the decoder yields them and records the ones that appeared in a
 * bit mask. It then passes that mask with the values to the RemoteCommandResult constructor,
 * taking the code serializer from RemoteCommandResult.childSerializers index 0.
 */
package com.jalvarix.zeroandroid.data.remote;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlin.Lazy;

public final class RemoteCommandResultSerializer implements GeneratedSerializer {

    public static final RemoteCommandResultSerializer INSTANCE;

    private static final SerialDescriptor descriptor;

    static {
        RemoteCommandResultSerializer remoteCommandResultSerializer = new RemoteCommandResultSerializer();
        INSTANCE = remoteCommandResultSerializer;
        // Element indices follow this order: 0 code, 1 revision, 2 panel. serialize, deserialize
        // and childSerializers all rely on these indices, and true marks each element as optional.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.remote.RemoteCommandResult", remoteCommandResultSerializer, 3);
        generatedDescriptor.addElement("code", true);
        generatedDescriptor.addElement("revision", true);
        generatedDescriptor.addElement("panel", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        RemoteCommandResult value = (RemoteCommandResult) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        Lazy[] serializers = RemoteCommandResult.childSerializers;
        // A result with code OK and no revision or panel encodes as an empty structure unless the
        // format asks for defaults.
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || value.code != RemoteResultCode.OK) {
            output.encodeSerializableElement(serialDescriptor, 0, (KSerializer) serializers[0].getValue(), value.code);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 1) || value.revision != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 1, LongSerializer.INSTANCE, value.revision);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 2) || value.panel != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, value.panel);
        }
        output.endStructure(serialDescriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        Lazy[] serializers = RemoteCommandResult.childSerializers;
        RemoteResultCode code = null;
        // Bit per element that was present in the input
        int seenMask = 0;
        Long revision = null;
        String panel = null;
        boolean reading = true;
        while (reading) {
            // decodeElementIndex returns -1 (DECODE_DONE) after the last element; any index other
            // than 0, 1 or 2 raises UnknownFieldException.
            int index = input.decodeElementIndex(serialDescriptor);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            throw new UnknownFieldException(index);
                        }
                        panel = (String) input.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, panel);
                        seenMask |= 4;
                    } else {
                        revision = (Long) input.decodeNullableSerializableElement(serialDescriptor, 1, LongSerializer.INSTANCE, revision);
                        seenMask |= 2;
                    }
                } else {
                    // The current value is passed in as the old value. Each case reassigns its
                    // local, so if an element repeats, the last occurrence wins.
                    code = (RemoteResultCode) input.decodeSerializableElement(serialDescriptor, 0, (DeserializationStrategy) serializers[0].getValue(), code);
                    seenMask |= 1;
                }
            } else {
                reading = false;
            }
        }
        input.endStructure(serialDescriptor);
        // For input holding only revision 5, the mask is 2, code stays null and panel stays null;
        // which elements were absent is carried only by the mask bits.
        return new RemoteCommandResult(seenMask, code, revision, panel);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Order matches the descriptor. revision and panel are wrapped with getNullable because
        // their values may be null.
        return new KSerializer[]{(KSerializer) RemoteCommandResult.childSerializers[0].getValue(), BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
