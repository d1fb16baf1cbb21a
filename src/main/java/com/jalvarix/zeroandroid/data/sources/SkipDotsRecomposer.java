/*
 * Compose calls this to run the dots again with the stored filled count and change flags. Any kind
 * other than 5 draws nothing, and the force argument is never read; every call returns Unit.
 */
package com.jalvarix.zeroandroid.data.sources;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.jalvarix.zeroandroid.ui.screens.SkipOverlayKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The app's merged restart lambda (R8 filed it here); kind 5 draws the skip-hold progress dots again. */
public final class SkipDotsRecomposer implements Function2<Composer, Integer, Unit> {
    private final int filledCount;
    private final int changed;
    private final int kind;

    public SkipDotsRecomposer(int filledCount, int changed, int kind) {
        this.filledCount = filledCount;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // Setting the lowest bit of the stored flags marks the call as forced, and
        // updateChangedFlags then adjusts the other bits for a restarted call.
        if (kind == 5) SkipOverlayKt.SkipProgressDots(filledCount, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
