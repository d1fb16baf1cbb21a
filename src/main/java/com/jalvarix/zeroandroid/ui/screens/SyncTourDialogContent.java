/*
 * Serves as the sync tour dialog's composable body, in one of two shapes set by its two
 * constructors. Built without a mask, it skips when Compose allows it. Otherwise it points the
 * stage texts at the current context's resources and draws the tour screen from the link stage.
 * Built with a mask, each call reruns SyncTourDialog with the stored arguments.
 */
package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The sync tour dialog's lambdas (composer, changed): without a changed mask it is the dialog's
 * content, the tour screen from its first stage (the stage texts are read from the context's
 * resources); with one it replays SyncTourDialog.
 */
public final class SyncTourDialogContent implements Function2<Composer, Integer, Unit> {
    private final SyncTourMode mode;
    private final Function0 onDismiss;
    private final Function0 onBack;
    private final Function0 onStart;
    private final boolean compact;
    /**
     * Null marks the dialog body. A non-null mask marks the replay shape, which ignores the mask
     * passed to invoke.
     */
    private final Integer changed;

    public SyncTourDialogContent(SyncTourMode mode, Function0 onDismiss, Function0 onBack, Function0 onStart, boolean compact) {
        this(mode, onDismiss, onBack, onStart, compact, null);
    }

    public SyncTourDialogContent(SyncTourMode mode, Function0 onDismiss, Function0 onBack, Function0 onStart, boolean compact,
            Integer changed) {
        this.mode = mode;
        this.onDismiss = onDismiss;
        this.onBack = onBack;
        this.onStart = onStart;
        this.compact = compact;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer changedArg) {
        // Replays the dialog with the same stored arguments, setting the stored mask's low bit
        // before passing it through updateChangedFlags.
        if (changed != null) {
            SyncOnboardingScreens.SyncTourDialog(mode, onDismiss, onBack, onStart, compact, composer,
                    RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            return Unit.INSTANCE;
        }
        // Low bits equal to 2 mean the caller reports nothing changed. If the composer may also
        // skip, the group is skipped and the screen stays as drawn.
        if ((changedArg & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // This must run before the screen is drawn, because SyncTourStageCopy.describe reads stage
        // titles from these resources and returns empty titles while they are null.
        SyncTourStageCopy.resources = composer
                .consume(androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.getLocalContext()).getResources();
        SyncOnboardingScreens.SyncTourScreen(mode, onDismiss, onBack, onStart, androidx.compose.ui.Modifier.Companion,
                sync.SyncTourStage.LINK, compact, composer, 0);
        return Unit.INSTANCE;
    }
}
