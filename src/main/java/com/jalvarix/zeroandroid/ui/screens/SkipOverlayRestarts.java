/*
 * Each class keeps the arguments one SkipOverlayKt composable was called with, plus the change
 * bits of that call, and calls the composable again through the composer it is given. The bits
 * pass through updateChangedFlags with bit 0 set, which Compose reads as forcing the body to run
 * instead of skipping it. A restart therefore redraws even when no argument changed.
 */
package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambdas of SkipOverlayKt's composables: each draws its composable again with the same arguments.

final class HintTextRestartLambda implements Function2<Composer, Integer, Unit> {
    private final String text;
    private final androidx.compose.ui.Modifier modifier;
    private final int changed;
    private final int kind;

    HintTextRestartLambda(String text, androidx.compose.ui.Modifier modifier, int changed, int kind) {
        this.text = text;
        this.modifier = modifier;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // Only the composer comes from this call; the text, modifier and change bits are the ones
        // captured when the lambda was built.
        SkipOverlayKt.SkipHintText(text, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}

final class HoldEffectRestartLambda implements Function2<Composer, Integer, Unit> {
    private final SkipHoldState state;
    private final Function2 onSkipRequest;
    private final int changed;
    private final int kind;

    HoldEffectRestartLambda(SkipHoldState state, Function2 onSkipRequest, int changed, int kind) {
        this.state = state;
        this.onSkipRequest = onSkipRequest;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // state is passed back as the same object reference, so a restart works on the hold state
        // the earlier composition had.
        SkipOverlayKt.ObserveSkipHold(state, onSkipRequest, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}

final class PanelRestartLambda implements Function2<Composer, Integer, Unit> {
    private final int changed;
    private final int kind;
    private final SkipStepInfo stepInfo;
    private final String accessibilityLabel;
    private final String startHint;

    PanelRestartLambda(int changed, int kind, SkipStepInfo stepInfo, String accessibilityLabel, String startHint) {
        this.changed = changed;
        this.kind = kind;
        this.stepInfo = stepInfo;
        this.accessibilityLabel = accessibilityLabel;
        this.startHint = startHint;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // Arguments go back in SkipHoldPanel's order (step, label, hint), which differs from the
        // constructor's order, where the change bits come first.
        SkipOverlayKt.SkipHoldPanel(stepInfo, accessibilityLabel, startHint, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}

final class ReplayLabelRestartLambda implements Function2<Composer, Integer, Unit> {
    private final String label;
    private final boolean loadingWaveform;
    /**
     * tint carries a Color as its packed long value, and sizeDp carries a Dp as its float, which
     * is how these value types reach Java code.
     */
    private final long tint;
    private final float sizeDp;
    private final int changed;

    ReplayLabelRestartLambda(String label, boolean loadingWaveform, long tint, float sizeDp, int changed) {
        this.label = label;
        this.loadingWaveform = loadingWaveform;
        this.tint = tint;
        this.sizeDp = sizeDp;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // A Java implementation of Function2 must return the Unit object itself.
        SkipOverlayKt.SkipReplayLabel(label, loadingWaveform, tint, sizeDp, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
