/*
 * Reads and writes IntroDbSegmentsResponse with kotlinx.serialization. It has three optional,
 * nullable segments, intro, recap and outro, at indices 0 to 2. Each segment is encoded and
 * decoded by IntroDbSegmentSerializer, so a response nests up to three segment objects. One static
 * descriptor fixes the index order that serialize, deserialize and childSerializers all depend on.
 */
package com.jalvarix.zeroandroid.data.skip;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.UnknownFieldException;

public final class IntroDbSegmentsResponseSerializer implements GeneratedSerializer {
    public static final IntroDbSegmentsResponseSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        INSTANCE = new IntroDbSegmentsResponseSerializer();
        final PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.skip.IntroDbSegmentsResponse", INSTANCE, 3);
        // All three are optional, so a response may contain any subset, including none.
        generated.addElement("intro", true);
        generated.addElement("recap", true);
        generated.addElement("outro", true);
        descriptor = generated;
    }

    @Override
    public final void serialize(final Encoder encoder, final Object o) {
        final SerialDescriptor descriptor = IntroDbSegmentsResponseSerializer.descriptor;
        final CompositeEncoder output = encoder.beginStructure(descriptor);
        // A null segment is omitted unless the format encodes defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || ((IntroDbSegmentsResponse) o).intro != null) {
            output.encodeNullableSerializableElement(descriptor, 0, IntroDbSegmentSerializer.INSTANCE, ((IntroDbSegmentsResponse) o).intro);
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || ((IntroDbSegmentsResponse) o).recap != null) {
            output.encodeNullableSerializableElement(descriptor, 1, IntroDbSegmentSerializer.INSTANCE, ((IntroDbSegmentsResponse) o).recap);
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || ((IntroDbSegmentsResponse) o).outro != null) {
            // outro follows the same rule; the three checks are independent, so, for example, only
            // recap may be written.
            output.encodeNullableSerializableElement(descriptor, 2, IntroDbSegmentSerializer.INSTANCE, ((IntroDbSegmentsResponse) o).outro);
        }
        output.endStructure(descriptor);
    }

    @Override
    public final Object deserialize(final Decoder decoder) {
        final SerialDescriptor descriptor = IntroDbSegmentsResponseSerializer.descriptor;
        final CompositeDecoder input = decoder.beginStructure(descriptor);
        IntroDbSegment intro = null;
        IntroDbSegment recap = null;
        boolean reading = true;
        int seen = 0;
        IntroDbSegment outro = null;
        while (reading) {
            final int index = input.decodeElementIndex(descriptor);
            // -1 ends the loop; indices may arrive in any order.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            // Any index beyond 2 makes decoding fail.
                            throw new UnknownFieldException(index);
                        }
                        // The previous outro is passed as the old value, so a repeated key is
                        // decoded against it.
                        outro = (IntroDbSegment) input.decodeNullableSerializableElement(descriptor, 2, IntroDbSegmentSerializer.INSTANCE, outro);
                        // Bits 0x1, 0x2 and 0x4 mark intro, recap and outro. Input containing only
                        // intro gives seen = 1, with recap and outro left null.
                        seen |= 0x4;
                    }
                    else {
                        recap = (IntroDbSegment) input.decodeNullableSerializableElement(descriptor, 1, IntroDbSegmentSerializer.INSTANCE, recap);
                        seen |= 0x2;
                    }
                }
                else {
                    intro = (IntroDbSegment) input.decodeNullableSerializableElement(descriptor, 0, IntroDbSegmentSerializer.INSTANCE, intro);
                    seen |= 0x1;
                }
            }
            else {
                reading = false;
            }
        }
        input.endStructure(descriptor);
        // Fields absent from the input reach the constructor as null, alongside the mask.
        return new IntroDbSegmentsResponse(seen, intro, recap, outro);
    }

    @Override
    public final KSerializer[] childSerializers() {
        final IntroDbSegmentSerializer instance = IntroDbSegmentSerializer.INSTANCE;
        final KSerializer intro = BuiltinSerializersKt.getNullable(instance);
        final KSerializer recap = BuiltinSerializersKt.getNullable(instance);
        final KSerializer outro = BuiltinSerializersKt.getNullable(instance);
        // Three nullable wrappers, one per segment, in descriptor order.
        return new KSerializer[] { intro, recap, outro };
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return IntroDbSegmentsResponseSerializer.descriptor;
    }
}
