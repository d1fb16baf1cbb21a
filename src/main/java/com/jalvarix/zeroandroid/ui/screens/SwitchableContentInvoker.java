/*
 * Replays one of two FocusDecisions panels with the captured focus state, data source, coroutine
 * scope and modifier, plus the composer supplied at call time. Mode 0 selects primaryPanel and
 * every other value selects secondaryPanel.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class SwitchableContentInvoker implements oc.e_2 {

    public final int mode;
    public final FocusState state;
    public final ScreenDataSource dataSource;
    public final kotlinx.coroutines.a0 scope;
    public final androidx.compose.ui.s_2 modifier;

    /**
     * Parameter order differs from field order: mode comes last, after flags.
     */
    public SwitchableContentInvoker(FocusState state, ScreenDataSource dataSource, kotlinx.coroutines.a0 scope, androidx.compose.ui.s_2 modifier, int flags, int mode) {
        this.mode = mode;
        this.state = state;
        this.dataSource = dataSource;
        this.scope = scope;
        this.modifier = modifier;
    }

    @Override
    public final Object q(Object composerArg, Object flags) {
        switch (this.mode) {
            case 0:
                // Both branches cast the first argument to the composer type and call getClass on
                // flags, which throws NullPointerException when it is null. The mask sent on is
                // always Q(1), never derived from flags.
                androidx.compose.runtime.o composer = (androidx.compose.runtime.o) composerArg;
                ((Integer) flags).getClass();
                FocusDecisions.primaryPanel(this.state, this.dataSource, this.scope, this.modifier, composer, androidx.compose.runtime.u_2.Q(1));
                break;
            default:
                androidx.compose.runtime.o otherComposer = (androidx.compose.runtime.o) composerArg;
                ((Integer) flags).getClass();
                FocusDecisions.secondaryPanel(this.state, this.dataSource, this.scope, this.modifier, otherComposer, androidx.compose.runtime.u_2.Q(1));
                break;
        }
        return ac.b0.a;
    }
}
