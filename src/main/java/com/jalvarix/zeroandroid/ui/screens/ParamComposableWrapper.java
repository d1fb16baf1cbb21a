package com.jalvarix.zeroandroid.ui.screens;

public final class ParamComposableWrapper implements oc.e_2 {
    public final boolean enabled;
    public final float size;
    public final androidx.compose.ui.s_2 modifier;
    public final boolean active;
    public final float trackWidth;
    public final float thumbSize;
    public final o0.d density;
    public final int changed;
    public final int defaults;

    public ParamComposableWrapper(boolean enabled, float size, androidx.compose.ui.s_2 modifier, boolean active,
            float trackWidth, float thumbSize, o0.d density, int changed, int defaults) {
        this.enabled = enabled;
        this.size = size;
        this.modifier = modifier;
        this.active = active;
        this.trackWidth = trackWidth;
        this.thumbSize = thumbSize;
        this.density = density;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object q(Object o0, Object o1) {
        androidx.compose.runtime.o c2 = (androidx.compose.runtime.o)o0;
        // changed is passed with its lowest bit set and defaults unchanged; size, trackWidth and
        // thumbSize are all floats, so their order must match ParamControl's parameters.
        ParamControlKt.ParamControl(
            this.enabled,
            this.size,
            this.modifier,
            this.active,
            this.trackWidth,
            this.thumbSize,
            this.density,
            c2,
            androidx.compose.runtime.u_2.Q(this.changed | 1),
            this.defaults);
        return ac.b0.a;
    }
}
