package com.jalvarix.zeroandroid.ui.screens;

public final class ToggleAlphaProvider implements oc.a_2 {
    public final int variant;
    public final androidx.compose.foundation.i3_2 $toggleState;

    public ToggleAlphaProvider(androidx.compose.foundation.i3_2 toggleState, int i) {
        this.variant = i;
        this.$toggleState = toggleState;
    }

    @Override
    public final Object b() {
        // Even variants 0 to 8 turn c() into 1.0 or 0.0, and odd variants 1 to 9 do the same with
        // d(). Any other variant, including negatives, returns g.a() unconverted.
        switch (this.variant) {
            case 0:
                return Float.valueOf(this.$toggleState.c() ? 1.0f : 0.0f);
            case 1:
                return Float.valueOf(this.$toggleState.d() ? 1.0f : 0.0f);
            case 2:
                return Float.valueOf(this.$toggleState.c() ? 1.0f : 0.0f);
            case 3:
                return Float.valueOf(this.$toggleState.d() ? 1.0f : 0.0f);
            case 4:
                return Float.valueOf(this.$toggleState.c() ? 1.0f : 0.0f);
            case 5:
                return Float.valueOf(this.$toggleState.d() ? 1.0f : 0.0f);
            case 6:
                return Float.valueOf(this.$toggleState.c() ? 1.0f : 0.0f);
            case 7:
                return Float.valueOf(this.$toggleState.d() ? 1.0f : 0.0f);
            case 8:
                return Float.valueOf(this.$toggleState.c() ? 1.0f : 0.0f);
            case 9:
                return Float.valueOf(this.$toggleState.d() ? 1.0f : 0.0f);
            default:
                return this.$toggleState.g.a();
        }
    }
}
