package com.jalvarix.zeroandroid.data.settings;

public final class FeatureSerializers {
    public final ed.b_2 serializer() {
        // Nothing is built here; every call returns the value held by
        // LibraryPreparationFeature.cachedSerializer.
        return (ed.b_2) ((ac.h_2) LibraryPreparationFeature.cachedSerializer).getValue();
    }
}
