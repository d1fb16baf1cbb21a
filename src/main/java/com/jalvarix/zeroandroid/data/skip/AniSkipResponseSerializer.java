/*
 * Reads and writes AniSkipResponse with kotlinx.serialization under the serial names found and
 * results. The static block builds one descriptor that serialize, deserialize and getDescriptor
 * all share. Indices 0 and 1 refer to the order of the addElement calls, so adding a field means
 * updating every method consistently. The list's element serializer comes from
 * AniSkipResponse.childSerializers, an array of Lazy, and is resolved on first use.
 */
package com.jalvarix.zeroandroid.data.skip;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.UnknownFieldException;
import kotlin.Lazy;

import java.util.List;

public final class AniSkipResponseSerializer implements GeneratedSerializer {
    public static final AniSkipResponseSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        INSTANCE = new AniSkipResponseSerializer();
        final PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.skip.AniSkipResponse", INSTANCE, 2);
        // The true flag marks the element optional, so input may omit it.
        generated.addElement("found", true);
        generated.addElement("results", true);
        descriptor = generated;
    }

    @Override
    public final void serialize(final Encoder encoder, final Object o) {
        final SerialDescriptor descriptor = AniSkipResponseSerializer.descriptor;
        final CompositeEncoder output = encoder.beginStructure(descriptor);
        final Lazy[] serializers = AniSkipResponse.childSerializers;
        final boolean encodeDefaults = output.shouldEncodeElementDefault(descriptor, 0);
        final boolean found = ((AniSkipResponse) o).found;
        // A false found is written only when the format asks for defaults. With defaults off and
        // found=false, the key is left out entirely.
        if (encodeDefaults || found) {
            output.encodeBooleanElement(descriptor, 0, found);
        }
        // A null results list is likewise omitted unless defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 1) || ((AniSkipResponse) o).results != null) {
            output.encodeNullableSerializableElement(descriptor, 1, (KSerializer) serializers[1].getValue(), ((AniSkipResponse) o).results);
        }
        output.endStructure(descriptor);
    }

    @Override
    public final Object deserialize(final Decoder decoder) {
        final SerialDescriptor descriptor = AniSkipResponseSerializer.descriptor;
        final CompositeDecoder input = decoder.beginStructure(descriptor);
        final Lazy[] serializers = AniSkipResponse.childSerializers;
        List results = null;
        boolean reading = true;
        // Bit mask of the fields that were present.
        int seen = 0;
        boolean found = false;
        while (reading) {
            final int index = input.decodeElementIndex(descriptor);
            // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        // Any index other than 0 or 1 is rejected instead of skipped.
                        throw new UnknownFieldException(index);
                    }
                    // The previous value is passed in, so a repeated key decodes against the value
                    // already read.
                    results = (List) input.decodeNullableSerializableElement(descriptor, 1, (DeserializationStrategy) serializers[1].getValue(), results);
                    // Bit 0x1 marks found and 0x2 marks results. Input with only results gives
                    // seen = 2.
                    seen |= 0x2;
                }
                else {
                    found = input.decodeBooleanElement(descriptor, 0);
                    seen |= 0x1;
                }
            }
            else {
                reading = false;
            }
        }
        input.endStructure(descriptor);
        // Absent fields reach the constructor as false and null, along with the mask that records
        // which were present.
        return new AniSkipResponse(seen, results, found);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Order must match the descriptor: boolean first, then the nullable list.
        final KSerializer results = BuiltinSerializersKt.getNullable((KSerializer) AniSkipResponse.childSerializers[1].getValue());
        return new KSerializer[] { BooleanSerializer.INSTANCE, results };
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return AniSkipResponseSerializer.descriptor;
    }
}
