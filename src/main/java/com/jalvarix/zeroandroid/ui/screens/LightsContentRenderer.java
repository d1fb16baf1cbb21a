/*
 * Calls LightsScreen.lightsPanel again with the captured lights, action handler and width, as a
 * restartable composable body that takes a Composer and an Integer.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.data.lights.LightGroup;

public final class LightsContentRenderer implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final LightGroup lights;
    public final LightsActions onAction;
    public final float maxWidth;
    public final int changed;

    public LightsContentRenderer(LightGroup lights, LightsActions onAction, float maxWidth, int changed, int kind) {
        this.kind = kind;
        this.lights = lights;
        this.onAction = onAction;
        this.maxWidth = maxWidth;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        switch (kind) {
        case 0: {
            // The captured changed mask gets its low bit set before updateChangedFlags, so a
            // changed of 6 is passed on as 7; both kind branches do the same.
            int updatedChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            LightsScreen.lightsPanel(this.lights, this.onAction, this.maxWidth, composer, updatedChanged);
            break;
        }
        default: {
            int updatedChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            LightsScreen.lightsPanel(this.lights, this.onAction, this.maxWidth, composer, updatedChanged);
            break;
        }
        }
        return kotlin.Unit.INSTANCE;
    }
}
