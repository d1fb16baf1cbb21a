package app.data.model;

public final class LazySerializerCompanion {
    public final ed.b_2 serializer() {
        // Reads through the lazy holder on each call instead of keeping its own reference.
        return (ed.b_2) ((ac.h_2) LazySerializedModel.serializerLazy).getValue();
    }
}
