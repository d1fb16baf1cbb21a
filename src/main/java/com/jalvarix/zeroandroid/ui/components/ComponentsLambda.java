package com.jalvarix.zeroandroid.ui.components;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Content lambdas of the components (value, composer, changed). Kind 7 is the sync tour's stage text (SyncTourStageTextBody). */
public final class ComponentsLambda implements Function3<Object, Composer, Integer, Unit> {
    private final boolean compact;
    private final int kind;

    public ComponentsLambda(boolean compact, int kind) {
        this.compact = compact;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object stage, Composer composer, Integer changed) {
        SyncTourStageTextKt.SyncTourStageTextBody((sync.SyncTourStage) stage, compact, composer, 0);
        return Unit.INSTANCE;
    }
}
