/*
 * Hands out the shared StoredM3uXtreamLoginSerializer singleton for kotlinx.serialization encoding
 * and decoding.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class StoredM3uXtreamLoginCompanion {
    public final KSerializer serializer() {
        return StoredM3uXtreamLoginSerializer.INSTANCE;
    }
}
