/*
 * Reads and writes ArmEntry with kotlinx.serialization as one optional element, myanimelist, a
 * nullable Int. The static descriptor lists that single element at index 0, and serialize,
 * deserialize and childSerializers all follow it.
 */
package com.jalvarix.zeroandroid.data.skip;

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
import kotlinx.serialization.UnknownFieldException;

public final class ArmEntrySerializer implements GeneratedSerializer {
    public static final ArmEntrySerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        INSTANCE = new ArmEntrySerializer();
        final PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.skip.ArmEntry", INSTANCE, 1);
        // Optional, so input without this key still decodes.
        generated.addElement("myanimelist", true);
        descriptor = generated;
    }

    @Override
    public final void serialize(final Encoder encoder, final Object o) {
        final SerialDescriptor descriptor = ArmEntrySerializer.descriptor;
        final CompositeEncoder output = encoder.beginStructure(descriptor);
        // A null id is left out of the output unless the format encodes defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || ((ArmEntry) o).myanimelist != null) {
            output.encodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, ((ArmEntry) o).myanimelist);
        }
        output.endStructure(descriptor);
    }

    @Override
    public final Object deserialize(final Decoder decoder) {
        final SerialDescriptor descriptor = ArmEntrySerializer.descriptor;
        final CompositeDecoder input = decoder.beginStructure(descriptor);
        int seen = 0;
        Integer myanimelist = null;
        boolean reading = true;
        while (reading) {
            final int index = input.decodeElementIndex(descriptor);
            // -1 signals that no elements remain.
            if (index != -1) {
                if (index != 0) {
                    // Only index 0 exists; any other index fails decoding.
                    throw new UnknownFieldException(index);
                }
                myanimelist = (Integer) input.decodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, myanimelist);
                // Only one field exists, so the mask is either 0 (key absent) or 1 (key present,
                // even with a null value).
                seen = 1;
            }
            else {
                reading = false;
            }
        }
        input.endStructure(descriptor);
        // With the key absent, myanimelist stays null and seen is 0.
        return new ArmEntry(seen, myanimelist);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Wrapped nullable so an explicit null in the input decodes.
        return new KSerializer[] { BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE) };
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return ArmEntrySerializer.descriptor;
    }
}
