/*
 * Encodes and decodes RemoteCommand through kotlinx.serialization as a structure of eight
 * elements, of which only operation is required. serialize always writes operation, and writes
 * key, pressId, fieldToken, revision, text, action and screen only when each is non-null or the
 * format asks for defaults. deserialize accepts elements in any order, sets a mask bit for each
 * one present, and passes the mask with all eight values to the RemoteCommand constructor.
 * Serializers for operation, key and action come from RemoteCommand.childSerializers indices 0, 1
 * and 6, while screen uses RemoteScreenRequestSerializer.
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

public final class RemoteCommandSerializer implements GeneratedSerializer {

    public static final RemoteCommandSerializer INSTANCE;

    private static final SerialDescriptor descriptor;

    static {
        RemoteCommandSerializer remoteCommandSerializer = new RemoteCommandSerializer();
        INSTANCE = remoteCommandSerializer;
        // Indices run in this order from 0 operation to 7 screen, and the decode mask bit for
        // index i is 1 << i. operation is registered as not optional and the other seven as
        // optional.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.remote.RemoteCommand", remoteCommandSerializer, 8);
        generatedDescriptor.addElement("operation", false);
        generatedDescriptor.addElement("key", true);
        generatedDescriptor.addElement("pressId", true);
        generatedDescriptor.addElement("fieldToken", true);
        generatedDescriptor.addElement("revision", true);
        generatedDescriptor.addElement("text", true);
        generatedDescriptor.addElement("action", true);
        generatedDescriptor.addElement("screen", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        RemoteCommand value = (RemoteCommand) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        Lazy[] serializers = RemoteCommand.childSerializers;
        // Written unconditionally because operation is the one required element.
        output.encodeSerializableElement(serialDescriptor, 0, (KSerializer) serializers[0].getValue(), value.operation);
        // shouldEncodeElementDefault reports whether the format wants default values written; when
        // it is off, a null key is left out entirely.
        boolean encodeDefaults = output.shouldEncodeElementDefault(serialDescriptor, 1);
        RemoteKey key = value.key;
        if (encodeDefaults || key != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 1, (KSerializer) serializers[1].getValue(), key);
        }
        String pressId = value.pressId;
        if (output.shouldEncodeElementDefault(serialDescriptor, 2) || pressId != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, pressId);
        }
        String fieldToken = value.fieldToken;
        if (output.shouldEncodeElementDefault(serialDescriptor, 3) || fieldToken != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, fieldToken);
        }
        Long revision = value.revision;
        // revision is a boxed Long so that null can mean absent; a present value, even 0, is still
        // written.
        if (output.shouldEncodeElementDefault(serialDescriptor, 4) || revision != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 4, LongSerializer.INSTANCE, revision);
        }
        String text = value.text;
        if (output.shouldEncodeElementDefault(serialDescriptor, 5) || text != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, text);
        }
        RemoteImeAction action = value.action;
        if (output.shouldEncodeElementDefault(serialDescriptor, 6) || action != null) {
            // key and action use lazily built serializers from childSerializers; getValue creates
            // each one on first access and returns the same instance afterwards.
            output.encodeNullableSerializableElement(serialDescriptor, 6, (KSerializer) serializers[6].getValue(), action);
        }
        RemoteScreenRequest screen = value.screen;
        if (output.shouldEncodeElementDefault(serialDescriptor, 7) || screen != null) {
            // screen is written with RemoteScreenRequestSerializer directly rather than through a
            // childSerializers entry.
            output.encodeNullableSerializableElement(serialDescriptor, 7, RemoteScreenRequestSerializer.INSTANCE, screen);
        }
        output.endStructure(serialDescriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        Lazy[] serializers = RemoteCommand.childSerializers;
        RemoteOperation operation = null;
        RemoteKey key = null;
        String pressId = null;
        String fieldToken = null;
        Long revision = null;
        String text = null;
        RemoteImeAction action = null;
        RemoteScreenRequest screen = null;
        // Bit per element that was present in the input
        int seenMask = 0;
        boolean reading = true;
        while (reading) {
            // Elements may arrive in any order and more than once. Each case overwrites its local
            // value, so the last occurrence wins.
            int index = input.decodeElementIndex(serialDescriptor);
            switch (index) {
                // -1 is DECODE_DONE and ends the loop.
                case -1:
                    reading = false;
                    break;
                case 0:
                    operation = (RemoteOperation) input.decodeSerializableElement(serialDescriptor, 0, (DeserializationStrategy) serializers[0].getValue(), operation);
                    seenMask |= 1;
                    break;
                case 1:
                    key = (RemoteKey) input.decodeNullableSerializableElement(serialDescriptor, 1, (DeserializationStrategy) serializers[1].getValue(), key);
                    seenMask |= 2;
                    break;
                case 2:
                    pressId = (String) input.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, pressId);
                    seenMask |= 4;
                    break;
                case 3:
                    fieldToken = (String) input.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, fieldToken);
                    seenMask |= 8;
                    break;
                case 4:
                    revision = (Long) input.decodeNullableSerializableElement(serialDescriptor, 4, LongSerializer.INSTANCE, revision);
                    seenMask |= 16;
                    break;
                case 5:
                    text = (String) input.decodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, text);
                    seenMask |= 32;
                    break;
                case 6:
                    action = (RemoteImeAction) input.decodeNullableSerializableElement(serialDescriptor, 6, (DeserializationStrategy) serializers[6].getValue(), action);
                    seenMask |= 64;
                    break;
                case 7:
                    screen = (RemoteScreenRequest) input.decodeNullableSerializableElement(serialDescriptor, 7, RemoteScreenRequestSerializer.INSTANCE, screen);
                    seenMask |= 128;
                    break;
                default:
                    // Indices above 7 match no element and raise UnknownFieldException.
                    throw new UnknownFieldException(index);
            }
        }
        input.endStructure(serialDescriptor);
        // If only operation and text appear, the mask is 1 | 32 = 33 and the other six values stay
        // null. If operation never appears, it is null here and bit 1 is clear.
        return new RemoteCommand(seenMask, operation, key, pressId, fieldToken, revision, text, action, screen);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Order mirrors the descriptor. Every element except operation is wrapped with getNullable
        // because those fields may hold null, and one StringSerializer instance serves pressId,
        // fieldToken and text.
        Lazy[] serializers = RemoteCommand.childSerializers;
        KSerializer operationSerializer = (KSerializer) serializers[0].getValue();
        KSerializer keySerializer = BuiltinSerializersKt.getNullable((KSerializer) serializers[1].getValue());
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{operationSerializer, keySerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable((KSerializer) serializers[6].getValue()), BuiltinSerializersKt.getNullable(RemoteScreenRequestSerializer.INSTANCE)};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
