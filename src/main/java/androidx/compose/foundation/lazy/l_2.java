/*
 * Restart lambda for SyncDeviceAddedLabel. When Compose recomposes only the label's scope, it
 * calls invoke, which reruns the label with the saved row scope and flags.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.jalvarix.zeroandroid.ui.screens.SyncOnboardingScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Project code R8 filed here: replays SyncDeviceAddedLabel (kind 15, its restart lambda). */
public final class l_2 implements Function2<Composer, Integer, Unit> {
    private final RowScope rowScope;
    private final int changed;

    public l_2(RowScope rowScope, int changed, int kind) {
        this.rowScope = rowScope;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // Setting bit 1 with changed | 1 forces the rerun past skipping. updateChangedFlags adapts
        // the other saved parameter flags.
        SyncOnboardingScreens.SyncDeviceAddedLabel(rowScope, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
