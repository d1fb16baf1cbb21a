package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import animspec.SyncTourChoice;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * The sync tour's stage panel body for one stage, as its AnimatedContent draws it (scope, stage,
 * composer, changed): the stage's scene and card (SyncTourScenes.StageScene), with the texts the
 * panel resolved once.
 */
public final class SyncTourStageContent implements Function4 {
    public final boolean compact;
    public final boolean fullText;
    public final sync.SyncTourStrings strings;

    public SyncTourStageContent(boolean compact, boolean fullText, sync.SyncTourStrings strings) {
        this.compact = compact;
        this.fullText = fullText;
        this.strings = strings;
    }

    @Override
    public final Object invoke(Object scope, Object stage, Object composer, Object changed) {
        SyncTourScenes.StageScene((SyncTourChoice) stage, compact, fullText, strings, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
