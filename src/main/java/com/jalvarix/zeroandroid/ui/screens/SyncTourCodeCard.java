package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function5;

/**
 * The slot the sync-tour scene leaves for the link stage's choice (scope, progress, size,
 * composer, changed): the pairing code card of SyncTourScenes.CodeCard.
 */
public final class SyncTourCodeCard implements Function5 {
    public final sync.SyncTourStrings strings;

    public SyncTourCodeCard(sync.SyncTourStrings strings) {
        this.strings = strings;
    }

    @Override
    public final Object invoke(Object scope, Object progress, Object size, Object composer, Object changed) {
        SyncTourScenes.CodeCard((BoxScope) scope, strings, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
