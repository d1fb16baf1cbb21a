/*
 * Implements Function0 so that one class can supply many different values on demand: each instance
 * fixes a kind number at construction, and invoke switches on it. Every kind except 16 yields a
 * kotlinx serializer. That serializer is either a new enum serializer built from an enum's
 * values() under its qualified name, a companion's serializer(), or a collection serializer
 * wrapping another serializer. Kind 16 instead returns the current monotonic time in milliseconds.
 */
package com.jalvarix.zeroandroid.data.remote;

import com.jalvarix.zeroandroid.data.settings.LibraryPreparationChoice;

// Lazily supplies the serializer or value selected by kind
public final class SerializerFactory implements kotlin.jvm.functions.Function0 {

    /**
     * Fixed per instance; values 0 to 28 select their own case, and any other value falls to the
     * default.
     */
    public final int kind;

    public SerializerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // createSimpleEnumSerializer builds a new serializer on each invoke from the given
                // serial name and the enum's values() array.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteCapability", RemoteCapability.values());
            case 1:
                return RemoteOperation.Companion.serializer();
            case 2:
                return RemoteKey.Companion.serializer();
            case 3:
                return RemoteImeAction.Companion.serializer();
            case 4:
                return RemoteResultCode.Companion.serializer();
            case 5:
                return RemoteKeyboardKind.Companion.serializer();
            case 6:
                // Kinds 3 and 6 return the same companion serializer, as do 14 and 24, and 15 and
                // 25.
                return RemoteImeAction.Companion.serializer();
            case 7:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteImeAction", RemoteImeAction.values());
            case 8:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteKey", RemoteKey.values());
            case 9:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteKeyboardKind", RemoteKeyboardKind.values());
            case 10:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteOperation", RemoteOperation.values());
            case 11:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteResultCode", RemoteResultCode.values());
            case 12:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteScreenAction", RemoteScreenAction.values());
            case 13:
                return RemoteScreenAction.Companion.serializer();
            case 14:
                return RemoteScreenSize.Companion.serializer();
            case 15:
                return RemoteScreenCorner.Companion.serializer();
            case 16:
                // Not a serializer: nanoTime divided by 1,000,000 gives milliseconds from an
                // arbitrary origin, so 5,000,000,000 ns becomes 5000, and only differences between
                // such values carry meaning.
                return Long.valueOf(System.nanoTime() / ((long) 1000000));
            case 17:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteScreenCorner", RemoteScreenCorner.values());
            case 18:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteScreenMode", RemoteScreenMode.values());
            case 19:
                return RemoteScreenPanelStatus.Companion.serializer();
            case 20:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteScreenPanelStatus", RemoteScreenPanelStatus.values());
            case 21:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteScreenSize", RemoteScreenSize.values());
            case 22:
                return RemoteScreenMode.Companion.serializer();
            case 23:
                // List serializer whose elements use RemoteEntrySerializer.
                return new kotlinx.serialization.internal.ArrayListSerializer(RemoteEntrySerializer.INSTANCE);
            case 24:
                return RemoteScreenSize.Companion.serializer();
            case 25:
                return RemoteScreenCorner.Companion.serializer();
            case 26:
                // Decodes into a LinkedHashSet of RemoteCapability, which keeps first-seen order
                // and drops repeated entries.
                return new kotlinx.serialization.internal.LinkedHashSetSerializer(RemoteCapability.Companion.serializer());
            case 27:
                return RemoteWireType.Companion.serializer();
            case 28:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.remote.RemoteWireType", RemoteWireType.values());
            default:
                // Reached for any kind outside 0..28, such as 29 or -1, and returns an enum
                // serializer for LibraryPreparationChoice from the settings package.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.settings.LibraryPreparationChoice", LibraryPreparationChoice.values());
        }
    }
}
