/*
 * Returns the serializer held in LazySerializedModel.serializerLazy, created on its first getValue
 * and returned again on later calls.
 */
package app.data.model;

public final class LazySerializerCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) ((kotlin.Lazy) LazySerializedModel.serializerLazy).getValue();
    }
}
