/*
 * kotlinx.serialization serializer that writes and reads a Season as four elements in fixed index
 * order: id, name, seasonNumber and episodes. A single descriptor, built in the static block, is
 * shared by serialize, deserialize and childSerializers. The index passed for each element must
 * match its position there. The serializer for the episodes list comes from slot 3 of
 * Season.lazySerializers and is resolved on first use.
 */
package app.data.model;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.UnknownFieldException;

import java.util.List;

public final class SeriesSeasonItemSerializer implements GeneratedSerializer {
    /**
     * INSTANCE must be declared before the static block, which passes it to the descriptor; in the
     * reverse order the descriptor would receive null.
     */
    public static final SeriesSeasonItemSerializer INSTANCE = new SeriesSeasonItemSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor =
                new PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.model.SeriesSeasonItem", INSTANCE, 4);
        // The false flag marks each of the four elements as non-optional.
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("name", false);
        pluginGeneratedSerialDescriptor.addElement("seasonNumber", false);
        pluginGeneratedSerialDescriptor.addElement("episodes", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        Season season = (Season) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] lazySerializers = Season.lazySerializers;
        // id and name are written with encodeStringElement, which takes a non-null String.
        beginStructure.encodeStringElement(serialDescriptor, 0, season.id);
        beginStructure.encodeStringElement(serialDescriptor, 1, season.name);
        // Unlike elements 0, 1 and 3, seasonNumber is an Integer and goes through e with IntSerializer.INSTANCE.
        beginStructure.encodeNullableSerializableElement(serialDescriptor, 2, IntSerializer.INSTANCE, season.seasonNumber);
        // Slot 3 of Season.lazySerializers supplies the list serializer; no other slot is read
        // here.
        beginStructure.encodeSerializableElement(serialDescriptor, 3, (KSerializer) lazySerializers[3].getValue(), season.episodes);
        beginStructure.endStructure(serialDescriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] lazySerializers = Season.lazySerializers;
        // Bit n is set once element n has been read.
        int presentMask = 0;
        int reading = 1;
        String seasonId = null;
        String name = null;
        Integer seasonNumber = null;
        List episodes = null;
        // Reads elements in whatever order the decoder reports them until it returns -1, the end
        // marker; an index outside 0 to 3 throws UnknownFieldException.
        while (reading != 0) {
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            if (decodeElementIndex == -1) {
                reading = 0;
            } else if (decodeElementIndex == 0) {
                seasonId = beginStructure.decodeStringElement(serialDescriptor, 0);
                presentMask |= 1;
            } else if (decodeElementIndex == 1) {
                name = beginStructure.decodeStringElement(serialDescriptor, 1);
                presentMask |= 2;
            } else if (decodeElementIndex == 2) {
                // The value decoded so far for this element is passed back as previousValue.
                seasonNumber = (Integer) beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, IntSerializer.INSTANCE, seasonNumber);
                presentMask |= 4;
            } else if (decodeElementIndex == 3) {
                episodes = (List) beginStructure.decodeSerializableElement(serialDescriptor, 3, (DeserializationStrategy) lazySerializers[3].getValue(), episodes);
                presentMask |= 8;
            } else {
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // The mask tells the Season constructor which elements arrived; for example, id and
        // episodes alone give 1 plus 8, that is 9.
        return new Season(presentMask, seasonId, name, seasonNumber, episodes);
    }

    @Override
    public final KSerializer[] childSerializers() {
        kotlin.Lazy[] lazySerializers = Season.lazySerializers;
        // Order matches element indices 0 to 3, with seasonNumber wrapped as a nullable Int.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), (KSerializer) lazySerializers[3].getValue()};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
