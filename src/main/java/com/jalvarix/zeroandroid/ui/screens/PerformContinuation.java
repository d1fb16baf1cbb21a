package com.jalvarix.zeroandroid.ui.screens;

public final class PerformContinuation extends fc.c_2 {
    Object L$0;
    Object L$1;
    boolean Z$0;
    int label;
    Object result;
    final ScreenState2 this$0;

    public PerformContinuation(ScreenState2 screenState2, fc.c_2 c2) {
        super(c2);
        this.this$0 = screenState2;
    }

    @Override
    public final Object y(Object object) {
        this.result = object;
        // Setting the sign bit of label lets perform() see this frame as resumed and continue from
        // it.
        this.label = Integer.MIN_VALUE | this.label;
        return this.this$0.perform(null, null, false, this);
    }
}
