package app.data.model;

public final class SeriesSeasonItemCompanion {
    public final ed.b_2 serializer() {
        // Returns the shared singleton; no serializer is built per call.
        return SeriesSeasonItemSerializer.INSTANCE;
    }
}
