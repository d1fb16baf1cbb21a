/*
 * Resume state for ScreenLoadersKt.loadResult. y stores the resumed value, sets the sign bit of
 * label and re-enters loadResult with this object. It returns the suspended marker unchanged and
 * wraps any other result in ac.n_2.
 */
package com.jalvarix.zeroandroid.ui.screens;

// Continuation state for ScreenLoadersKt.loadResult.
public final class LoadContinuation extends fc.c_2 {
    Object L$0;
    Object result;
    int label;
    @Override
    public final Object y(final Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        Object o;
        if ((o = ScreenLoadersKt.loadResult(null, this)) == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return o;
        }
        return new ac.n_2(o);
    }
    public LoadContinuation(final ec.d d) {
        super(d);
    }
}
