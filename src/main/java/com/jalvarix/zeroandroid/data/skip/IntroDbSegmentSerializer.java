/*
 * Reads and writes IntroDbSegment with kotlinx.serialization. The four optional elements are
 * start_ms and end_ms as longs, and start_sec and end_sec as nullable doubles. One static
 * descriptor fixes indices 0 to 3 in that order, and serialize, deserialize and childSerializers
 * must all keep it. A segment may therefore carry millisecond bounds, second bounds, or both.
 * Missing longs default to 0 and missing doubles to null.
 */
package com.jalvarix.zeroandroid.data.skip;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.UnknownFieldException;

public final class IntroDbSegmentSerializer implements GeneratedSerializer {
    public static final IntroDbSegmentSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        INSTANCE = new IntroDbSegmentSerializer();
        final PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.skip.IntroDbSegment", INSTANCE, 4);
        generated.addElement("start_ms", true);
        generated.addElement("end_ms", true);
        generated.addElement("start_sec", true);
        generated.addElement("end_sec", true);
        descriptor = generated;
    }

    @Override
    public final void serialize(final Encoder encoder, final Object o) {
        final SerialDescriptor descriptor = IntroDbSegmentSerializer.descriptor;
        final CompositeEncoder output = encoder.beginStructure(descriptor);
        // A zero millisecond bound is omitted unless defaults are encoded, so a segment with
        // startMs = 0 writes no start_ms key.
        if (output.shouldEncodeElementDefault(descriptor, 0) || ((IntroDbSegment) o).startMs != 0L) {
            output.encodeLongElement(descriptor, 0, ((IntroDbSegment) o).startMs);
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || ((IntroDbSegment) o).endMs != 0L) {
            output.encodeLongElement(descriptor, 1, ((IntroDbSegment) o).endMs);
        }
        // Null second bounds are omitted in the same way.
        if (output.shouldEncodeElementDefault(descriptor, 2) || ((IntroDbSegment) o).startSec != null) {
            output.encodeNullableSerializableElement(descriptor, 2, DoubleSerializer.INSTANCE, ((IntroDbSegment) o).startSec);
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || ((IntroDbSegment) o).endSec != null) {
            output.encodeNullableSerializableElement(descriptor, 3, DoubleSerializer.INSTANCE, ((IntroDbSegment) o).endSec);
        }
        output.endStructure(descriptor);
    }

    @Override
    public final Object deserialize(final Decoder decoder) {
        final SerialDescriptor descriptor = IntroDbSegmentSerializer.descriptor;
        final CompositeDecoder input = decoder.beginStructure(descriptor);
        Double startSec = null;
        Double endSec = null;
        long startMs = 0L;
        long endMs = 0L;
        boolean reading = true;
        int seen = 0;
        while (reading) {
            final int index = input.decodeElementIndex(descriptor);
            // -1 ends decoding; elements can arrive in any order.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                // Indices above 3 throw rather than being ignored.
                                throw new UnknownFieldException(index);
                            }
                            endSec = (Double) input.decodeNullableSerializableElement(descriptor, 3, DoubleSerializer.INSTANCE, endSec);
                            // Bits 0x1, 0x2, 0x4 and 0x8 mark indices 0 to 3. Input with only
                            // start_sec and end_sec gives seen = 0xC and leaves both millisecond
                            // fields at 0.
                            seen |= 0x8;
                        }
                        else {
                            startSec = (Double) input.decodeNullableSerializableElement(descriptor, 2, DoubleSerializer.INSTANCE, startSec);
                            seen |= 0x4;
                        }
                    }
                    else {
                        endMs = input.decodeLongElement(descriptor, 1);
                        seen |= 0x2;
                    }
                }
                else {
                    startMs = input.decodeLongElement(descriptor, 0);
                    seen |= 0x1;
                }
            }
            else {
                reading = false;
            }
        }
        input.endStructure(descriptor);
        // Argument order here (mask, startMs, endMs, startSec, endSec) follows the descriptor's
        // index order.
        return new IntroDbSegment(seen, startMs, endMs, startSec, endSec);
    }

    @Override
    public final KSerializer[] childSerializers() {
        final DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
        // Separate nullable wrappers for indices 2 and 3, built from the same DoubleSerializer.
        final KSerializer startSec = BuiltinSerializersKt.getNullable(doubleSerializer);
        final KSerializer endSec = BuiltinSerializersKt.getNullable(doubleSerializer);
        final LongSerializer longSerializer = LongSerializer.INSTANCE;
        // Array order must match the descriptor: two longs, then the two nullable doubles.
        return new KSerializer[] { longSerializer, longSerializer, startSec, endSec };
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return IntroDbSegmentSerializer.descriptor;
    }
}
