/*
 * Holds the arguments for one of two composable calls and replays them when q is called with a
 * composer as its first argument; the second argument is ignored. The constructor used fixes kind
 * and so the target: the (float, modifier, ...) form sets 0 and calls SideNav, while the
 * (modifier, float, ...) form sets 1 and calls ContentPane.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class ComposableInvoker implements oc.e_2 {
    public final int kind;
    public final float width;
    public final androidx.compose.ui.s_2 modifier;
    public final o0.d density;
    public final int flags;

    public ComposableInvoker(float width, androidx.compose.ui.s_2 modifier, o0.d density, int flags) {
        this.kind = 0;
        this.width = width;
        this.modifier = modifier;
        this.density = density;
        this.flags = flags;
    }

    @Override
    public final Object q(Object o3, Object n) {
        androidx.compose.runtime.o composer = (androidx.compose.runtime.o) o3;
        // Any kind other than 0 falls to ContentPane, so the choice between the two constructors
        // is the only thing that decides the target.
        switch (this.kind) {
            case 0:
                SideNavKt.SideNav(
                    this.width, androidx.compose.runtime.u_2.Q(this.flags | 1),
                    composer, this.modifier, this.density);
                break;
            default:
                ContentPaneKt.ContentPane(
                    this.width, androidx.compose.runtime.u_2.Q(this.flags | 1),
                    composer, this.modifier, this.density);
                break;
        }
        return ac.b0.a;
    }

    public ComposableInvoker(androidx.compose.ui.s_2 modifier, float width, o0.d density, int flags) {
        this.kind = 1;
        this.modifier = modifier;
        this.width = width;
        this.density = density;
        this.flags = flags;
    }
}
