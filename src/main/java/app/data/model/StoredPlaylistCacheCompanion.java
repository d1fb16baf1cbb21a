package app.data.model;

public final class StoredPlaylistCacheCompanion {
    public final ed.b_2 serializer() {
        // Returns the shared singleton; no serializer is built per call.
        return StoredPlaylistCacheSerializer.INSTANCE;
    }
}
