/*
 * Hands out the shared SeriesSeasonItemSerializer singleton, which encodes and decodes Season
 * values.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class SeriesSeasonItemCompanion {
    public final KSerializer serializer() {
        return SeriesSeasonItemSerializer.INSTANCE;
    }
}
