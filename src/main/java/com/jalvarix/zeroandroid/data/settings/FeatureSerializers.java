/*
 * Returns the serializer that LibraryPreparationFeature keeps in a Lazy, creating it on first
 * access.
 */
package com.jalvarix.zeroandroid.data.settings;

public final class FeatureSerializers {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) ((kotlin.Lazy) LibraryPreparationFeature.cachedSerializer).getValue();
    }
}
