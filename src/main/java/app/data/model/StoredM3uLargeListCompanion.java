package app.data.model;

public final class StoredM3uLargeListCompanion {
    /**
     * Returns the shared singleton; no serializer is built per call.
     */
    public final ed.b_2 serializer() {
        return StoredM3uLargeListSerializer.INSTANCE;
    }
}
