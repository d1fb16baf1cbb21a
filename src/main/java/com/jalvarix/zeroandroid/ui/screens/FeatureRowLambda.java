/*
 * Calls SyncTourFeatureRow again for one stored feature, so the row can be recomposed with the
 * composer it is handed and the changed flags captured when this object was built.
 */
package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Replays SyncTourFeatureRow (kind 15, its restart lambda). */
public final class FeatureRowLambda implements Function2<Composer, Integer, Unit> {
    private final SyncTourFeature feature;
    private final int changed;

    public FeatureRowLambda(SyncTourFeature feature, int changed, int kind) {
        this.feature = feature;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // The stored flags are or-ed with 1 and passed through updateChangedFlags before the call;
        // the Integer argument of invoke is not used.
        SyncOnboardingScreens.SyncTourFeatureRow(feature, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
