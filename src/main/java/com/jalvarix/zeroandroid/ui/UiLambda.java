/*
 * Wraps one SyncTourScreen call as a Function2 so Compose can rerun it on recomposition. Each
 * field holds one argument, stored unchanged. invoke passes them back in the same order with the
 * composer it receives.
 */
package com.jalvarix.zeroandroid.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.jalvarix.zeroandroid.ui.screens.SyncOnboardingScreens;
import com.jalvarix.zeroandroid.ui.screens.SyncTourMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Replays SyncTourScreen with the arguments it was given (its restart lambda). */
public final class UiLambda implements Function2<Composer, Integer, Unit> {
    private final SyncTourMode mode;
    private final Function0 onDismiss;
    private final Function0 onBack;
    private final Function0 onStart;
    private final androidx.compose.ui.Modifier modifier;
    private final sync.SyncTourStage stage;
    private final boolean compact;
    private final int changed;

    public UiLambda(SyncTourMode mode, Function0 onDismiss, Function0 onBack, Function0 onStart, androidx.compose.ui.Modifier modifier,
            sync.SyncTourStage stage, boolean compact, int changed) {
        this.mode = mode;
        this.onDismiss = onDismiss;
        this.onBack = onBack;
        this.onStart = onStart;
        this.modifier = modifier;
        this.stage = stage;
        this.compact = compact;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // The Integer the composer passes is ignored. Instead, the saved changed value has bit 0
        // set, and updateChangedFlags adjusts it before SyncTourScreen receives it.
        SyncOnboardingScreens.SyncTourScreen(mode, onDismiss, onBack, onStart, modifier, stage, compact, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
