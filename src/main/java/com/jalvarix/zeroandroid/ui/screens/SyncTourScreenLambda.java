/*
 * Builds the tour's navigation bar in one of two shapes chosen by kind. Kind 13 reruns
 * SyncTourNavigation with the stage, callbacks and mask given to the second constructor. Any other
 * kind reads the shown stage from the shared MutableState. It hands SyncTourNavigation next and
 * back actions that move that state one entry along SyncTourStage.ENTRIES, falling back to
 * onDismiss past the last entry and to onBack before the first. That path needs the first
 * constructor, the only one that sets the state and onDismiss.
 */
package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import sync.SyncTourStage;

/**
 * The sync tour's navigation lambdas (composer, changed). Kind 14 is the steps panel's navigation
 * slot: Next moves to the following stage (on the last one it closes the tour), Back to the one
 * before (on the first it hands on to the caller's back). Kind 13 replays SyncTourNavigation.
 */
public final class SyncTourScreenLambda implements Function2<Composer, Integer, Unit> {
    private final int kind;
    private final SyncTourStage stage;
    private final SyncTourMode mode;
    private final FocusRequester nextFocus;
    private final FocusRequester backFocus;
    private final FocusRequester startFocus;
    private final MutableState<SyncTourStage> currentStage;
    private final Function0 onDismiss;
    private final Function0 onNext;
    private final Function0 onBack;
    private final Function0 onStart;
    private final int changed;

    /**
     * Fills the fields the navigation path reads but leaves stage and onNext null and the mask
     * zero, so an object built here must not be given kind 13.
     */
    @SuppressWarnings("unchecked")
    public SyncTourScreenLambda(SyncTourMode mode, FocusRequester nextFocus, FocusRequester backFocus, FocusRequester startFocus,
            MutableState currentStage, Function0 onDismiss, Function0 onBack, Function0 onStart, int kind) {
        this.kind = kind;
        this.stage = null;
        this.mode = mode;
        this.nextFocus = nextFocus;
        this.backFocus = backFocus;
        this.startFocus = startFocus;
        this.currentStage = currentStage;
        this.onDismiss = onDismiss;
        this.onNext = null;
        this.onBack = onBack;
        this.onStart = onStart;
        this.changed = 0;
    }

    /**
     * Fills the fields the replay reads but leaves currentStage and onDismiss null, so only kind
     * 13 can work with an object built here.
     */
    public SyncTourScreenLambda(SyncTourStage stage, SyncTourMode mode, FocusRequester nextFocus, FocusRequester backFocus,
            FocusRequester startFocus, Function0 onNext, Function0 onBack, Function0 onStart, int changed, int kind) {
        this.kind = kind;
        this.stage = stage;
        this.mode = mode;
        this.nextFocus = nextFocus;
        this.backFocus = backFocus;
        this.startFocus = startFocus;
        this.currentStage = null;
        this.onDismiss = null;
        this.onNext = onNext;
        this.onBack = onBack;
        this.onStart = onStart;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer changedArg) {
        if (kind == 13) {
            SyncOnboardingScreens.SyncTourNavigation(stage, mode, nextFocus, backFocus, startFocus, onNext, onBack, onStart,
                    composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            return Unit.INSTANCE;
        }
        if ((changedArg & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Reading the state during composition subscribes this body to it, so a stage change
        // recomposes it and rebuilds next and back around the new stage.
        SyncTourStage shown = currentStage.getValue();
        Function0<Unit> next = () -> {
            // On the last entry, ordinal plus one equals the entry count, so the tour closes
            // through onDismiss instead of indexing past the end of ENTRIES.
            if (shown.ordinal() + 1 < SyncTourStage.ENTRIES.size()) {
                currentStage.setValue(SyncTourStage.ENTRIES.get(shown.ordinal() + 1));
            } else {
                onDismiss.invoke();
            }
            return Unit.INSTANCE;
        };
        Function0<Unit> back = () -> {
            if (shown.ordinal() > 0) {
                currentStage.setValue(SyncTourStage.ENTRIES.get(shown.ordinal() - 1));
            } else {
                onBack.invoke();
            }
            return Unit.INSTANCE;
        };
        SyncOnboardingScreens.SyncTourNavigation(shown, mode, nextFocus, backFocus, startFocus, next, back, onStart, composer, 0);
        return Unit.INSTANCE;
    }
}
