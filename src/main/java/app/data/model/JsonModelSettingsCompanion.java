package app.data.model;

public final class JsonModelSettingsCompanion {
    public final ed.b_2 serializer() {
        // Returns the shared singleton; no serializer is built per call.
        return JsonModelSettingsSerializer.INSTANCE;
    }
}
