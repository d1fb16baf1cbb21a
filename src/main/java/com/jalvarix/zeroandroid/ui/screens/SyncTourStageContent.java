package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The sync tour's stage panel body for one stage, as its Crossfade draws it (stage, composer,
 * changed): the stage's scene and card (SyncTourScenes.StageScene), with the texts the
 * panel resolved once.
 */
public final class SyncTourStageContent implements Function3 {
    public final boolean compact;
    public final boolean fullText;
    public final sync.SyncTourStrings strings;

    public SyncTourStageContent(boolean compact, boolean fullText, sync.SyncTourStrings strings) {
        this.compact = compact;
        this.fullText = fullText;
        this.strings = strings;
    }

    @Override
    public final Object invoke(Object stage, Object composer, Object changed) {
        SyncTourScenes.StageScene((sync.SyncTourStage) stage, compact, fullText, strings, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
