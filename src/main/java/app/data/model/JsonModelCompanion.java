/*
 * Hands out the shared FormatSerializer singleton as this model's kotlinx.serialization
 * serializer.
 */
package app.data.model;

public final class JsonModelCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return FormatSerializer.INSTANCE;
    }
}
