/*
 * Stores the arguments for one ScreenRows.ContentRow call and replays it whenever q is invoked
 * with a composer, forwarding every captured field in constructor order.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class ScreenContent implements oc.e_2 {
    public final q.w_2 scope;
    public final int titleRes;
    public final int iconRes;
    public final h7.m0_2 state;
    public final boolean enabled;
    public final h7.s0_2 style;
    public final oc.c_2 onClick;
    public final oc.a_2 onBack;
    public final oc.a_2 onSave;
    public final oc.a_2 onDelete;
    public final int changedFlags;

    public ScreenContent(q.w_2 w_2, int content, int i2, h7.m0_2 m0_2, boolean flag, h7.s0_2 s0_2, oc.c_2 action, oc.a_2 supplier, oc.a_2 supplier2, oc.a_2 supplier3, int content2) {
        this.scope = w_2;
        this.titleRes = content;
        this.iconRes = i2;
        this.state = m0_2;
        this.enabled = flag;
        this.style = s0_2;
        this.onClick = action;
        this.onBack = supplier;
        this.onSave = supplier2;
        this.onDelete = supplier3;
        this.changedFlags = content2;
    }

    /**
     * obj2 is unboxed only to enforce its Integer cast; its value is ignored, and a null there
     * would throw.
     */
    @Override
    public final Object q(Object obj, Object obj2) {
        androidx.compose.runtime.o composer = (androidx.compose.runtime.o) obj;
        ((Integer) obj2).intValue();
        // changedFlags is ORed with 1 before conversion, so bit 0 is always set: 6 becomes 7,
        // while 7 stays 7.
        int changed = androidx.compose.runtime.u_2.Q(this.changedFlags | 1);
        ScreenRows.ContentRow(this.scope, this.titleRes, this.iconRes, this.state, this.enabled, this.style, this.onClick, this.onBack, this.onSave, this.onDelete, composer, changed);
        return ac.b0.a;
    }
}
