/*
 * Hands out the shared JsonModelSettingsSerializer singleton as the kotlinx.serialization
 * serializer.
 */
package app.data.model;

public final class JsonModelSettingsCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return JsonModelSettingsSerializer.INSTANCE;
    }
}
