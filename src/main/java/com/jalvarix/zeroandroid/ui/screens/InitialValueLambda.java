package com.jalvarix.zeroandroid.ui.screens;

import kotlin.jvm.functions.Function0;

/**
 * Initial values of the sync tour: kind 17 is LocalSyncTour's default (no tour is provided, so
 * null); kind 19 is the tour screen's saved stage, from LINK.
 */
public final class InitialValueLambda implements Function0<Object> {
    private final int kind;

    public InitialValueLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 19) {
            return androidx.compose.runtime.u_2.C(sync.SyncTourStage.LINK);
        }
        return null;
    }
}
