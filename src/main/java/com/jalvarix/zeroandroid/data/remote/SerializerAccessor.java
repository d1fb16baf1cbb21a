package com.jalvarix.zeroandroid.data.remote;

public final class SerializerAccessor {
    /**
     * Returns the serializer held in RemoteCapability.cachedSerializer.
     */
    public final ed.b_2 serializer() {
        return (ed.b_2) ((ac.h_2) RemoteCapability.cachedSerializer).getValue();
    }
}
