package app.data.model;

public final class JsonModelCompanion {
    public final ed.b_2 serializer() {
        // Returns the shared FormatSerializer singleton, not a new instance.
        return FormatSerializer.INSTANCE;
    }
}
