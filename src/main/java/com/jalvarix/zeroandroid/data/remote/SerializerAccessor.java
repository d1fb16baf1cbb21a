/*
 * Returns the serializer held in RemoteCapability.cachedSerializer, a Lazy, so the first call
 * builds it and later calls reuse it.
 */
package com.jalvarix.zeroandroid.data.remote;

public final class SerializerAccessor {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) ((kotlin.Lazy) RemoteCapability.cachedSerializer).getValue();
    }
}
