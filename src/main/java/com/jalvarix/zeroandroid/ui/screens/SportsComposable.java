/*
 * Renders SportsContent for the stored sport and modifier whenever invoke is called with a
 * composer and a changed value.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.data.sports.SportsItem;

public final class SportsComposable implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final SportsItem sport;
    public final androidx.compose.ui.Modifier modifier;
    public final int flags;

    public SportsComposable(SportsItem sport, androidx.compose.ui.Modifier modifier,
                            int flags, int i) {
        this.variant = i;
        this.sport = sport;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both branches run identical code, so the variant set at construction does not change
        // what is rendered.
        switch (variant) {
            case 0:
                ((Integer) changed).intValue();
                // flags | 1 forces the lowest bit on before updateChangedFlags, so 6 becomes 7 and
                // 7 stays 7. The changed value is only unboxed just above, which throws if it is
                // null or not an Integer.
                SportsContentKt.SportsContent(this.sport, this.modifier, (androidx.compose.runtime.Composer) composer,
                        androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
            default:
                ((Integer) changed).intValue();
                SportsContentKt.SportsContent(this.sport, this.modifier, (androidx.compose.runtime.Composer) composer,
                        androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
