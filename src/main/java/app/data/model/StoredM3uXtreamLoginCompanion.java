package app.data.model;

public final class StoredM3uXtreamLoginCompanion {
    /**
     * Returns the shared singleton; no serializer is built per call.
     */
    public final ed.b_2 serializer() {
        return StoredM3uXtreamLoginSerializer.INSTANCE;
    }
}
