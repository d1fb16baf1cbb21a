package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.data.sports.SportsItem;

/**
 * Both `variant` branches make the same call.
 */
public final class SportsComposable implements oc.e_2 {
    public final int variant;
    public final SportsItem sport;
    public final androidx.compose.ui.s_2 modifier;
    public final int flags;

    public SportsComposable(SportsItem sport, androidx.compose.ui.s_2 modifier,
                            int flags, int i) {
        this.variant = i;
        this.sport = sport;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object q(Object composer, Object changed) {
        switch (variant) {
            case 0:
                ((Integer) changed).intValue();
                SportsContentKt.SportsContent(this.sport, this.modifier, (androidx.compose.runtime.o) composer,
                        androidx.compose.runtime.u_2.Q(this.flags | 1));
                return ac.b0.a;
            default:
                ((Integer) changed).intValue();
                SportsContentKt.SportsContent(this.sport, this.modifier, (androidx.compose.runtime.o) composer,
                        androidx.compose.runtime.u_2.Q(this.flags | 1));
                return ac.b0.a;
        }
    }
}
