/*
 * Restart lambda for SyncTourStagePanel. Compose calls invoke to recompose that panel on its own.
 * The panel reruns with the stage, compact flag and modifier captured when it was first composed.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.jalvarix.zeroandroid.ui.screens.SyncOnboardingScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Project code R8 filed here: replays SyncTourStagePanel (kind 7, its restart lambda). */
public final class f_2 implements Function2<Composer, Integer, Unit> {
    private final sync.SyncTourStage stage;
    private final boolean compact;
    private final androidx.compose.ui.Modifier modifier;
    private final int changed;

    public f_2(sync.SyncTourStage stage, boolean compact, androidx.compose.ui.Modifier modifier, int changed, int kind) {
        this.stage = stage;
        this.compact = compact;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // The low bit of changed forces the rerun past skipping. updateChangedFlags adjusts the
        // saved flags for a call that is made without the parent composable.
        SyncOnboardingScreens.SyncTourStagePanel(stage, compact, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
