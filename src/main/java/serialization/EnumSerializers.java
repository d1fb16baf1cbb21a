package serialization;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

/** Shrunk name of kotlinx.serialization's enum serializer factory; hands the call on to it. */
public final class EnumSerializers {
    private EnumSerializers() {}

    public static <T extends Enum<T>> KSerializer<T> simple(String serialName, T[] values) {
        return EnumsKt.createSimpleEnumSerializer(serialName, values);
    }
}
