/*
 * Restart lambda for SyncTourStageText. invoke reruns the text with the stage and compact flag
 * saved at composition, so that scope can recompose without its parent.
 */
package androidx.compose.foundation.text;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.jalvarix.zeroandroid.ui.screens.SyncOnboardingScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Project code R8 filed here: replays SyncTourStageText (kind 11, its restart lambda). */
public final class u0_2 implements Function2<Composer, Integer, Unit> {
    private final sync.SyncTourStage stage;
    private final boolean compact;
    private final int changed;

    public u0_2(sync.SyncTourStage stage, boolean compact, int changed, int kind) {
        this.stage = stage;
        this.compact = compact;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // Bit 1 forces recomposition. The Integer that Compose passes in is never read; the saved
        // flags are used instead.
        SyncOnboardingScreens.SyncTourStageText(stage, compact, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
