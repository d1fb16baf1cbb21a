package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.ui.screens.SyncOnboardingScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Project code R8 filed here, the sync tour's content slots (composer, changed): kind 5 is the
 * Next button's label ("Done" on the last stage), kind 6 the steps panel's stage text.
 */
public final class g_2 implements Function2<Composer, Integer, Unit> {
    private final boolean flag;
    private final Object value;
    private final int kind;

    public g_2(boolean flag, Object value, int kind) {
        this.flag = flag;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (kind == 5) {
            String label = androidx.compose.ui.res.StringResources_androidKt.stringResource(flag ? R.string.sync_tour_done : R.string.sync_tour_next, composer, 0);
            androidx.compose.material3.n2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070 | 131072);
        } else {
            SyncOnboardingScreens.SyncTourStageText((sync.SyncTourStage) ((MutableState) value).getValue(), flag, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
